/*
 * Lists score records as a leaderboard, one row each with rank, score, player name and game mode.
 * Rank is the list position plus one, so the list must already be in ranking order, because
 * nothing here sorts it. The first three ranks get their own colors, and all others share one.
 */
package app.adapter2;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ScoreRecord;

import java.util.ArrayList;
import java.util.List;

public final class LeaderboardAdapter extends RecyclerView.Adapter {
    
    /**
     * Records in display order. The field is public and filled or replaced from outside, after
     * which a notify call is needed to redraw.
     */
    public List<ScoreRecord> records = new ArrayList<>();
    
    public static final class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        public final TextView rankText;
        public final TextView scoreText;
        public final TextView detailText;
        public final TextView modeText;
        
        public LeaderboardViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.rank_text);
            scoreText = itemView.findViewById(R.id.score_text);
            detailText = itemView.findViewById(R.id.detail_text);
            modeText = itemView.findViewById(R.id.mode_text);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelpers.inflate(parent, R.layout.item_leaderboard, parent, false);
        return new LeaderboardViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeaderboardViewHolder leaderboardHolder = (LeaderboardViewHolder) holder;
        // Ranks are 1-based: position 0 is rank 1, position 3 is rank 4.
        int rank = position + 1;
        ScoreRecord record = records.get(position);
        
        // 设置排名
        leaderboardHolder.rankText.setText(String.valueOf(rank));
        
        // 排名前3使用特殊颜色
        if (rank == 1) {
            // 金牌
            leaderboardHolder.rankText.setTextColor(Color.parseColor("#FFD600"));
        } else if (rank == 2) {
            // 银牌
            leaderboardHolder.rankText.setTextColor(Color.parseColor("#C0C0C0"));
        } else if (rank == 3) {
            // 铜牌
            leaderboardHolder.rankText.setTextColor(Color.parseColor("#CD7F32"));
        } else {
            // Ranks from 4 on share this color. Setting it on every bind stops a recycled holder
            // from keeping a medal color.
            leaderboardHolder.rankText.setTextColor(Color.parseColor("#1F2937"));
        }
        
        // 设置分数
        leaderboardHolder.scoreText.setText(String.valueOf(record.getScore()));
        // The score and name colors are fixed but still set on each bind, together with their
        // texts.
        leaderboardHolder.scoreText.setTextColor(Color.parseColor("#007AFF"));
        
        // 设置玩家名称
        leaderboardHolder.detailText.setText(record.getPlayerName());
        leaderboardHolder.detailText.setTextColor(Color.parseColor("#6B7280"));
        
        // 设置游戏模式
        leaderboardHolder.modeText.setText(record.getGameMode());
        // The mode text is made visible on every row.
        leaderboardHolder.modeText.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getItemCount() {
        return records.size();
    }

}
