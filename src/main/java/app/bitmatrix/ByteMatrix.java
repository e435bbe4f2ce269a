/*
 * Fixed-size byte grid stored row by row, so get and set take x then y but index bytes[y][x];
 * toString renders the grid as text.
 */
package app.bitmatrix;

public final class ByteMatrix {
   public final byte[][] bytes;
   public final int width;
   public final int height;

   public ByteMatrix(int width, int height) {
      this.bytes = new byte[height][width];
      this.width = width;
      this.height = height;
   }

   @Override
   public final String toString() {
      // Each cell prints as two characters: " 0" for 0, " 1" for 1 and two spaces for any other
      // value, with a newline after each row; e.g. a 2x1 matrix holding 0 and 1 prints " 0 1" and
      // a newline.
      StringBuilder builder = new StringBuilder(this.width * 2 * this.height + 2);

      for(int y = 0; y < this.height; ++y) {
         byte[] row = this.bytes[y];

         for(int x = 0; x < this.width; ++x) {
            byte value = row[x];
            if(value != 0) {
               if(value != 1) {
                  builder.append("  ");
               } else {
                  builder.append(" 1");
               }
            } else {
               builder.append(" 0");
            }
         }

         builder.append('\n');
      }

      return builder.toString();
   }

   public final byte get(int x, int y) {
      return this.bytes[y][x];
   }

   public final void set(int x, int y, int value) {
      // The int is narrowed to a byte, so 255 is stored as -1 and 256 as 0.
      this.bytes[y][x] = (byte)value;
   }
}
