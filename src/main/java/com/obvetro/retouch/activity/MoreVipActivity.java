/*
 * Builds a scrolling list of feature entries, each with an icon, a title and a one-line
 * description, and shows it in a vertical RecyclerView. onCreate fills entranceItems in a fixed
 * order, adding some entries only for certain channel names. It then attaches EntranceAdapter,
 * which reads that same list through the outer instance. Each row's position is its index in
 * entranceItems, so insertion order is display order. The top-left icon acts as a back button.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.FeatureUtils;
import app.util.AppUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.EntranceItem;

import java.util.ArrayList;

public class MoreVipActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared with EntranceAdapter, which uses it to inflate rows; it must be set before the
	 * adapter is attached.
	 */
	public LayoutInflater inflater;
	/**
	 * Raw list of EntranceItem objects; the adapter casts each element back, so only EntranceItem
	 * may be added.
	 */
	public ArrayList entranceItems;

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before the adapter exists because onCreateViewHolder reads this field, not a
		// local inflater.
		this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.act_more_vip);

		// A new list is built on every onCreate, so a recreated activity rebuilds the whole entry
		// set from scratch.
		this.entranceItems = new ArrayList();

		//添加去除广告Banner
		EntranceItem removeAdBanner = new EntranceItem(R.mipmap.icon_more_vip_noad, "去除广告", "升级纯净版，应用内不展示广告，体验更流畅");
		this.entranceItems.add(removeAdBanner);

		//证件照制作Banner
		EntranceItem idPhotoBanner = new EntranceItem(R.mipmap.icon_more_vip_paper, "证件照", "支持1寸、2寸证件照制作，智能抠图，三种背景色可选");
		this.entranceItems.add(idPhotoBanner);

        //视频截图修复banner
        EntranceItem videoCutBanner = new EntranceItem(R.mipmap.icon_more_vip_frame, "视频截图修复", "支持从视频中选取截图进行修复");
		this.entranceItems.add(videoCutBanner);

		//动态照片
        EntranceItem dynamicPhotoBanner = new EntranceItem(R.mipmap.icon_more_vip_motion, "动态照片", "将静态照片变动态，生成一段短视频");
		this.entranceItems.add(dynamicPhotoBanner);

		//无损放大
        EntranceItem ampBanner = new EntranceItem(R.mipmap.icon_more_vip_amp, "无损放大", "将图片在长宽方向各放大两倍，保持图像质量无损，不失真");
		this.entranceItems.add(ampBanner);

		//宠物变身
        EntranceItem petEffectBanner= new EntranceItem(R.mipmap.icon_more_vip_pet, "宠物变身", "让宠物变身不同风格的卡通效果");
		this.entranceItems.add(petEffectBanner);

		//头像制作
        EntranceItem avatarBanner= new EntranceItem(R.mipmap.icon_more_vip_flag, "头像制作", "制作国庆、新年等节日头像");
		this.entranceItems.add(avatarBanner);

		//照片风格化
        EntranceItem styleBanner= new EntranceItem(R.mipmap.icon_more_vip_style, "照片风格化", "给照片添加个性化特效");
		this.entranceItems.add(styleBanner);

		//铅笔画
		EntranceItem pencilSketchBanner = new EntranceItem(R.mipmap.icon_more_vip_pencil, FeatureUtils.getFeatureTitle(10), "将照片一键转换成铅笔画");
		this.entranceItems.add(pencilSketchBanner);

		//异性的自己
		EntranceItem genderBanner = new EntranceItem(R.mipmap.icon_more_vip_gender, "异性的自己", "有趣的性别互换，化身异性的自己");
        this.entranceItems.add(genderBanner);

		//颜值评估
        EntranceItem faceScoreBanner= new EntranceItem(R.mipmap.home_more_earance_score, "颜值评估", "智能人脸颜值打分");
		this.entranceItems.add(faceScoreBanner);

		//黄金比例脸
        EntranceItem proportionbler= new EntranceItem(R.mipmap.icon_more_vip_proportion, "黄金比例脸", "输出黄金分割比例脸图片");
		this.entranceItems.add(proportionbler);

		// Uses the inherited channel field, not the brand value read later. The comparison ignores
		// case, so "HUAWEI" also skips the entry. Skipping it shifts every later entry up by one
		// position.
		if (channel.equalsIgnoreCase("huawei")) {//渠道为华为

        } else {//渠道不为华为
            //照片会唱歌
            EntranceItem singBanner= new EntranceItem(R.mipmap.icon_more_vip_sing, "照片会唱歌", "将静态的照片变成动态的唱歌视频");
            this.entranceItems.add(singBanner);
        }

		//个性写真
        EntranceItem photoShootBanner= new EntranceItem(R.mipmap.icon_more_vip_protray, "个性写真", "体验不同风格场景，制作个性化写真照片");
        this.entranceItems.add(photoShootBanner);

		//消除笔
        EntranceItem eraserBanner= new EntranceItem(R.mipmap.icon_more_vip_xiaochubi, "消除笔", "智能擦除路人、物体、文字、水印等图片遮挡物");
		this.entranceItems.add(eraserBanner);

		//文字生成艺术画
        EntranceItem wordBanner = new EntranceItem(R.mipmap.icon_more_vip_word, FeatureUtils.getFeatureTitle(31), "输入文字，生成个性艺术画");
		this.entranceItems.add(wordBanner);

        // Read once and reused by the three channel checks below.
        String brand = AppUtils.getChannelName();
        // With brand "huawei", "xiaomi" or "toutiao" this entry is left out. For example, "xiaomi"
        // omits it and the scribble entry but keeps the wedding entry. "huawei" omits it and the
        // wedding entry but keeps the scribble entry.
        if (!(brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("toutiao"))) {//渠道不为华为、小米、头条

            EntranceItem text2PictureBanner = new EntranceItem(R.mipmap.icon_more_vip_txt2pic, FeatureUtils.getFeatureTitle(27), "输入文字描述，生成对应的高清图");
            this.entranceItems.add(text2PictureBanner);
        }

		//抠图换背景
        EntranceItem mattingBanner= new EntranceItem(R.mipmap.icon_more_vip_matting, "抠图换背景", "智能精准抠图，任意换背景");
        this.entranceItems.add(mattingBanner);

		//人像素描
        EntranceItem sketchBanner= new EntranceItem(R.mipmap.icon_more_vip_qianbihua, "人像素描", "将照片生成素描照");
        this.entranceItems.add(sketchBanner);

        // Excluded only for "xiaomi" and "toutiao"; "huawei" still gets this entry.
        if (!(brand.equalsIgnoreCase("xiaomi") || brand.equalsIgnoreCase("toutiao"))) {
            //涂鸦生图
            EntranceItem scribnleBanner= new EntranceItem(R.mipmap.icon_more_vip_graffti, "涂鸦生图", "随手画一画，输入文字，就可以生成想象的绘画");
            this.entranceItems.add(scribnleBanner);
        }

		//照片变卡通
        EntranceItem cartoonBanner= new EntranceItem(R.mipmap.icon_more_vip_carton, "照片变卡通", "将照片制作成卡通效果");
        this.entranceItems.add(cartoonBanner);

		// Only "huawei", checked against brand, drops the wedding entry; every other brand keeps
		// it.
		if (brand.equalsIgnoreCase("huawei")) {//渠道为华为

        } else {
            //浪漫婚纱照
            EntranceItem marriageBanner = new EntranceItem(R.mipmap.icon_more_vip_wedding, FeatureUtils.getFeatureTitle(29), "上传生活照，生成不同风格的婚纱照");
            this.entranceItems.add(marriageBanner);
        }

		//换发型
        EntranceItem changeHairBane= new EntranceItem(R.mipmap.icon_more_vip_hair, "换发型", "智能换发型、换发色");
        this.entranceItems.add(changeHairBane);

		//变老变年轻
        EntranceItem ageChangeBanner= new EntranceItem(R.mipmap.icon_more_vip_age, "变老变年轻", "一键变老变童颜，精准预测");
        this.entranceItems.add(ageChangeBanner);

		//照片上色
        EntranceItem colorBanner= new EntranceItem(R.mipmap.icon_more_vip_colour, "照片上色", "智能识别黑白图像内容并填充色彩，使黑白图像变得鲜活");
        this.entranceItems.add(colorBanner);

		//照片修复
        EntranceItem retoryBanner= new EntranceItem(R.mipmap.icon_more_vip_restore, "照片修复", "一键修复老照片和模糊破损照片，提升照片品质");
        this.entranceItems.add(retoryBanner);

		// The activity itself is the listener; onClick dispatches on the view id.
		findViewById(R.id.iv_top_left).setOnClickListener(this);
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Attached only after the list is complete, so the first layout pass sees the final item
		// count from getItemCount.
		recyclerView.setAdapter(new EntranceAdapter());
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onClick(View v) {
		// Only iv_top_left is handled; clicks from any other view fall through the switch and do
		// nothing.
		switch (v.getId()) {
			case R.id.iv_top_left:
				onBackPressed();
				break;
		}
	}

	/**
	 * Single view type: every row uses item_more_vip and is bound from entranceItems by position.
	 */
	public final class EntranceAdapter extends RecyclerView.Adapter {

		@Override
		public final @NonNull
		RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			LayoutInflater inflater = MoreVipActivity.this.inflater;
			// attachToRoot is false because RecyclerView adds the row view itself; passing
			// viewGroup still applies its layout params.
			return new ItemViewHolder(inflater.inflate(R.layout.item_more_vip, viewGroup, false));
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ItemViewHolder holder = (ItemViewHolder) viewHolder;
			// The position indexes entranceItems directly, so the list must not change without
			// notifying the adapter.
			EntranceItem banner = (EntranceItem) MoreVipActivity.this.entranceItems.get(position);
			holder.iconView.setImageResource(banner.getIconId());
			holder.titleView.setText(banner.getText());
			holder.describeView.setText(banner.getDescribe());
		}

		@Override
		public final int getItemCount() {
			return entranceItems.size();
		}
	}

	/**
	 * Looks up the three child views once per inflated row, so rebinding a recycled row only sets
	 * the icon and text.
	 */
	public final class ItemViewHolder extends RecyclerView.ViewHolder {
		public final ImageView iconView;
		public final TextView titleView;
		public final TextView describeView;

		public ItemViewHolder(View itemView) {
			super(itemView);
			iconView = itemView.findViewById(R.id.iv_icon);
			titleView = itemView.findViewById(R.id.tv_title);
			describeView = itemView.findViewById(R.id.tv_describe);
		}
	}
}
