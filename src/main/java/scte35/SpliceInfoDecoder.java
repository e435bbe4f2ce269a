/*
 * Decodes one SCTE-35 splice info section from an input buffer into a Metadata holding at most one
 * splice command. Header fields are read through the bit reader: the PTS adjustment, a length
 * field and the command type. The byte reader is then moved past the 14 header bytes and reads the
 * command body chosen by the switch. The timestamp adjuster persists across calls and is used by
 * the insert and time-signal branches to map their times. Unknown command types, and a private
 * command whose length does not fit, yield an empty Metadata.
 */
package scte35;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.scte35.PrivateCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceInsertCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceNullCommand;
import com.google.android.exoplayer2.metadata.scte35.SpliceScheduleCommand;
import com.google.android.exoplayer2.metadata.scte35.TimeSignalCommand;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m3.l_2;
import m3.m_2;
import m3.s_2;

import s2.a_2;
import s2.b_2;
import s2.d_2;

/**
 * Analyze SCTE-35 private attachment.
 */
public final class SpliceInfoDecoder implements a_2 {
  public final m_2 byteReader;
  public final l_2 bitReader;

  /**
   * Kept across calls and null until the first decode; the check at the top of a() guarantees it
   * is set before any branch uses it.
   */
  public s_2 timestampAdjuster;

  /** Creates a new SCTE-35 decoder. */
  public SpliceInfoDecoder() {
    byteReader = new m_2();
    bitReader = new l_2();
  }

  @Override
  public final Metadata a(d_2 inputBuffer) throws b_2 {
    if (timestampAdjuster == null || inputBuffer.f != timestampAdjuster.c()) {
      // Recreate the timestamp adjuster when there is none or its timestamp no longer matches the buffer.
      timestampAdjuster = new s_2(inputBuffer.d);
      timestampAdjuster.a(inputBuffer.d - inputBuffer.f);
    }

    // array() needs an accessible backing array; data are taken from index 0 up to the limit, and
    // both readers get that same array and limit.
    ByteBuffer buffer = inputBuffer.c;
    byte[] data = buffer.array();
    int size = buffer.limit();
    byteReader.u(data, size);
    bitReader.a = data;
    bitReader.b = 0;
    bitReader.c = 0;
    bitReader.d = size;

    bitReader.i(39);
    long ptsAdjustment = bitReader.e(1);
    // The e(1) value becomes bit 32 above the e(32) value, e.g. 1 and 0 give 4294967296.
    ptsAdjustment = (ptsAdjustment << 32) | bitReader.e(32);

    bitReader.i(20);
    int sectionLength = bitReader.e(12);
    // Only the private-command branch uses the length read above, to size its payload.
    int commandType = bitReader.e(8);
    // Skip the header bytes that were already read through the bit reader.
    byteReader.x(14);

    SpliceCommand command = null;
    // Command type values 0, 4, 5, 6 and 255 map to the null, schedule, insert, time-signal and
    // private command classes.
    switch (commandType) {
      case 0:
        command = new SpliceNullCommand();
        break;
      case 4: {
        int eventCount = byteReader.m();
        List<SpliceScheduleCommand.c_2> events = new ArrayList<>(eventCount);
        for (int i = 0; i < eventCount; i++) {
          long spliceEventId = byteReader.n();
          // Only the top bit of this byte is used; when it is set the event is cancelled and every
          // later field keeps its default.
          boolean spliceEventCancelIndicator = (byteReader.m() & 0x80) != 0;
          List<SpliceScheduleCommand.b_2> componentSplices = new ArrayList<>();
          boolean outOfNetworkIndicator = false;
          boolean programSpliceFlag = false;
          boolean autoReturn = false;
          // This sentinel stays in place whenever the field is absent from the data.
          long breakDurationUs = -9223372036854775807L;
          long utcSpliceTime = -9223372036854775807L;
          int uniqueProgramId = 0;
          int availNum = 0;
          int availsExpected = 0;
          if (!spliceEventCancelIndicator) {
            // E.g. flags 0xE0 set out-of-network, program splice and duration; 0x40 alone means
            // one program-wide time and no duration.
            int flags = byteReader.m();
            outOfNetworkIndicator = (flags & 0x80) != 0;
            programSpliceFlag = (flags & 0x40) != 0;
            boolean durationFlag = (flags & 0x20) != 0;
            // A program splice carries one time; otherwise a count of component tag and time pairs
            // follows.
            if (programSpliceFlag) {
              utcSpliceTime = byteReader.n();
            } else {
              int componentCount = byteReader.m();
              componentSplices = new ArrayList<>(componentCount);
              for (int j = 0; j < componentCount; j++) {
                int componentTag = byteReader.m();
                long componentUtcSpliceTime = byteReader.n();
                componentSplices.add(new SpliceScheduleCommand.b_2(componentTag, componentUtcSpliceTime));
              }
            }
            if (durationFlag) {
              long firstByte = byteReader.m();
              autoReturn = (firstByte & 0x80L) != 0L;
              // The low bit of the first byte and the next value form a 90 kHz tick count,
              // converted to microseconds by * 1000 / 90, e.g. 2700000 ticks give 30000000 µs.
              // Multiplying first keeps precision, and the largest 33-bit count times 1000 still
              // fits in a long.
              breakDurationUs = ((firstByte & 1L) << 32 | byteReader.n()) * 1000L / 90L;
            }
            uniqueProgramId = byteReader.r();
            availNum = byteReader.m();
            availsExpected = byteReader.m();
          }
          events.add(new SpliceScheduleCommand.c_2(spliceEventId, spliceEventCancelIndicator, outOfNetworkIndicator,
                  programSpliceFlag, componentSplices, utcSpliceTime, autoReturn, breakDurationUs, uniqueProgramId,
                  availNum, availsExpected));
        }
        command = new SpliceScheduleCommand(events);
        break;
      }
      case 5: {
        long spliceEventId = byteReader.n();
        boolean spliceEventCancelIndicator = (byteReader.m() & 0x80) != 0;
        // Component splices stay an empty list when the event is cancelled or is a program splice.
        List<SpliceInsertCommand.b_2> componentSplices = Collections.emptyList();
        boolean outOfNetworkIndicator = false;
        boolean programSpliceFlag = false;
        boolean spliceImmediateFlag = false;
        boolean autoReturn = false;
        long programSplicePts = -9223372036854775807L;
        long breakDurationUs = -9223372036854775807L;
        int uniqueProgramId = 0;
        int availNum = 0;
        int availsExpected = 0;
        if (!spliceEventCancelIndicator) {
          int flags = byteReader.m();
          outOfNetworkIndicator = (flags & 0x80) != 0;
          programSpliceFlag = (flags & 0x40) != 0;
          boolean durationFlag = (flags & 0x20) != 0;
          spliceImmediateFlag = (flags & 0x10) != 0;
          // With the immediate flag set no splice times are read, so the program and component
          // times keep the sentinel.
          if (programSpliceFlag && !spliceImmediateFlag) {
            programSplicePts = TimeSignalCommand.b(ptsAdjustment, byteReader);
          }
          if (!programSpliceFlag) {
            int componentCount = byteReader.m();
            List<SpliceInsertCommand.b_2> splices = new ArrayList<>(componentCount);
            for (int i = 0; i < componentCount; i++) {
              int componentTag = byteReader.m();
              long componentSplicePts = -9223372036854775807L;
              if (!spliceImmediateFlag) {
                componentSplicePts = TimeSignalCommand.b(ptsAdjustment, byteReader);
              }
              splices.add(new SpliceInsertCommand.b_2(componentSplicePts, componentTag,
                      timestampAdjuster.b(componentSplicePts)));
            }
            componentSplices = splices;
          }
          if (durationFlag) {
            long firstByte = byteReader.m();
            autoReturn = (firstByte & 0x80L) != 0L;
            breakDurationUs = ((firstByte & 1L) << 32 | byteReader.n()) * 1000L / 90L;
          }
          uniqueProgramId = byteReader.r();
          availNum = byteReader.m();
          availsExpected = byteReader.m();
        }
        command = new SpliceInsertCommand(spliceEventId, spliceEventCancelIndicator, outOfNetworkIndicator,
                programSpliceFlag, spliceImmediateFlag, programSplicePts, timestampAdjuster.b(programSplicePts),
                componentSplices, autoReturn, breakDurationUs, uniqueProgramId, availNum, availsExpected);
        break;
      }
      case 6: {
        long spliceTime = TimeSignalCommand.b(ptsAdjustment, byteReader);
        command = new TimeSignalCommand(spliceTime, timestampAdjuster.b(spliceTime));
        break;
      }
      case 255: {
        long identifier = byteReader.n();
        // The 4-byte identifier counts toward the length, so only the rest is private data; e.g. a
        // length of 10 leaves 6 bytes and needs a buffer limit of at least 24.
        sectionLength -= 4;
        // The private bytes follow the 14 header bytes and the 4-byte identifier.
        if (sectionLength < 0 || sectionLength > size - 18) {
          // A negative or oversized length leaves command null instead of reading past the data.
          break;
        }
        byte[] privateBytes = new byte[sectionLength];
        byteReader.b(0, sectionLength, privateBytes);
        command = new PrivateCommand(identifier, privateBytes, ptsAdjustment);
        break;
      }
      default:
        // Do nothing.
        break;
    }

    // Unknown types and a rejected private payload leave command null, giving an empty Metadata.
    return command == null ? new Metadata() : new Metadata(command);
  }
}
