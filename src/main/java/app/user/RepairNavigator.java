/*
 * Maps an integer feature type to the screen that runs it, and counts feature use against the free
 * quota. startRepairActivity is the main entry: with a photo path and isRepair set, it opens the
 * editing screen for the type and hands over the path; otherwise it opens the type's introduction
 * or preview screen. openPreviewActivity repeats that second mapping without a path.
 * reportFeatureUsage starts no screen; it reports the feature name and bumps the free-use counter,
 * so callers decide when to call it. All four methods share the same type numbers, so a new type
 * must be added to each mapping where it applies.
 */
package app.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.ActivityAndLevelHelpers;

import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.util.AppUtils;
import app.util.FreeCountUtil;

import com.obvetro.retouch.activity.AppRecommDownloadActivity;
import com.obvetro.retouch.activity.IDPhotoActivity;
import com.obvetro.retouch.activity.MoreActivity;
import com.obvetro.retouch.activity.MotionActivity;
import com.obvetro.retouch.activity.RecommAppActivity;
import com.obvetro.retouch.activity.RepairFacescoreActivity;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.activity.repair.FlagActivity;
import com.obvetro.retouch.activity.repair.GraffitiActivity;
import com.obvetro.retouch.activity.repair.GraffitiPreviewActivity;
import com.obvetro.retouch.activity.repair.RepairAgeActivityNew;
import com.obvetro.retouch.activity.repair.RepairAmpActivity;
import com.obvetro.retouch.activity.repair.RepairCartoon2Activity;
import com.obvetro.retouch.activity.repair.RepairColorfulManActivity;
import com.obvetro.retouch.activity.repair.RepairColourActivity;
import com.obvetro.retouch.activity.repair.RepairEliminateActivity;
import com.obvetro.retouch.activity.repair.RepairGenderActivity;
import com.obvetro.retouch.activity.repair.RepairGoldenRatioActivity;
import com.obvetro.retouch.activity.repair.RepairHair2Activity;
import com.obvetro.retouch.activity.repair.RepairPencilActivity;
import com.obvetro.retouch.activity.repair.RepairPetActivity;
import com.obvetro.retouch.activity.repair.RepairPreviewActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.activity.repair.RepairStyleActivity;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaPreviewActivity;
import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;
import com.obvetro.retouch.activity.repair.cartoon.RepairCartoonPreviewActivity;
import com.obvetro.retouch.activity.repair.cartoon.RepairNewCartoonActivity;
import com.obvetro.retouch.activity.repair.cartoon.RepairNewCartoonPreviewActivity;
import com.obvetro.retouch.activity.repair.chat.RepairChatRoomActivity;
import com.obvetro.retouch.activity.repair.draw.PrilaTecActivity;
import com.obvetro.retouch.activity.repair.emoji.EmojiMakeActivity;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoPreviewActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;
import com.obvetro.retouch.activity.repair.interest.InterestPictureTemplateActivity;
import com.obvetro.retouch.activity.repair.matting.MattingActivity;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.activity.repair.portray.ProtrayActivity;
import com.obvetro.retouch.activity.repair.poster.BlessingPosterActivity;
import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;
import com.obvetro.retouch.activity.repair.norbera.NorbeRaActivity;
import com.obvetro.retouch.activity.repair.sing.SingActivity;
import com.obvetro.retouch.activity.repair.sing.SingPreActivity;
import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsDesActivity;
import com.obvetro.retouch.activity.repair.update.UpdatePictureTemplateActivity;
import com.obvetro.retouch.activity.repair.video.BlessingVideoActivity;
import com.obvetro.retouch.activity.repair.wedding.NewWeddingActivity;
import com.obvetro.retouch.activity.repair.wordart.WordArtPreActivity;
import com.obvetro.retouch.model.AppRecomm;

/**
 * 修图功能路由导航器
 * 根据功能类型启动对应的 Activity
 */
public final class RepairNavigator {

    /**
     * Reports one use of featureType and charges it against the free quota. A negative type is
     * never reported, but it is still counted for a non-VIP user.
     */
    public static void reportFeatureUsage(int featureType) {
        // The returned instance is unused; only the call itself happens here, before the static
        // name lookup.
        FeatureNotifier.getInstance();
        if (featureType >= 0) {
            String name = FeatureNotifier.getFeatureName(featureType);
            // The event is handed to TaskExecutor.submit rather than sent from this method.
            TaskExecutor.getInstance().submit(new EventReporter(name));
        }
        // Example: a non-VIP user on type 5 gets isFree true and one increment. A VIP user on any
        // type, or anyone on type 20, gets false and the counter is left untouched.
        boolean isFree = !(UserHelper.isVip() || featureType == 20);
        if (isFree) {
            FreeCountUtil.incrementFreeCount();
        }
    }

    /**
     * Builds one Intent and starts it, using one of two mappings. When isRepair is true and
     * photoPath is non-empty, the switch picks the editing screen, and most cases attach the path
     * as extra_current_path and the type as extra_type. Otherwise the photo is ignored, and the
     * type picks an introduction or preview screen, with RepairPreviewActivity as the fallback.
     */
    public static void startRepairActivity(int type, Activity activity, String photoPath, boolean isRepair) {
        Intent intent = new Intent();

        // TextUtils.isEmpty treats both null and "" as empty, so a null path with isRepair true
        // takes the preview branch instead of the switch.
        if (isRepair && !TextUtils.isEmpty(photoPath)) {
            // Put once before the switch, so even cases that add no extras of their own (23, 27,
            // 29, 30, 31, 39, 43, 45, 46, 47, 49, 50, 59) still carry the path. The per-case puts
            // write the same value under the same key.
            intent.putExtra("extra_current_path", photoPath);
            // Types 11, 12, 15, 16, 19, 21, 25, 36, 42, 44, 51 to 56, 58 and 61 have no case, nor
            // do 0, negatives or anything above 63. All of them end at the default toast.
            switch (type) {
                case 1:
                    intent.setClass(activity, RepairRestoreActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 2:
                    intent.setClass(activity, RepairColourActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 3:
                    intent.setClass(activity, RepairAmpActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 4:
                    intent.setClass(activity, RepairStyleActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 5:
                    intent.setClass(activity, MotionActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                // 6 and 33 share one editor and, unlike the other cases, send a fixed extra_type
                // of 1 instead of the incoming type. The editor therefore cannot tell them apart
                // from that extra.
                case 6:
                case 33:
                    intent.setClass(activity, RepairCartoon2Activity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", 1);
                    break;
                case 7:
                    intent.setClass(activity, RepairAgeActivityNew.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 8:
                    intent.setClass(activity, RepairGenderActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 9:
                    intent.setClass(activity, IDPhotoActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                // 10 and 17 share the pencil screen but keep their own type, so the screen
                // receives 10 or 17 in extra_type.
                case 10:
                case 17:
                    intent.setClass(activity, RepairPencilActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 13:
                    intent.setClass(activity, MattingActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 14:
                    intent.setClass(activity, RepairFacescoreActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 18:
                    intent.setClass(activity, RepairGoldenRatioActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 20:
                    intent.setClass(activity, FlagActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 22:
                    intent.setClass(activity, RepairEliminateActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 23:
                    intent.setClass(activity, SecretAlbumLoginActivity.class);
                    break;
                case 24:
                    intent.setClass(activity, RepairColorfulManActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 26:
                    intent.setClass(activity, GraffitiActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", 26);
                    break;
                case 27:
                    // 渠道匹配时跳转下载推荐页, 否则进入灵感页
                    String redirectUrl = RemoteParams.loadParams().get("redirectToDownloadTuqu");
                    // A missing remote value leaves the intent without a target class, so the
                    // method returns before startActivity instead of starting an empty Intent.
                    if (redirectUrl != null) {
                        // Case-insensitive substring match of the channel name within the remote
                        // value: the value "chanA,chanB" with channel "ChanB" matches and opens
                        // the download page.
                        if (redirectUrl.toLowerCase().contains(AppUtils.getChannelName().toLowerCase())) {
                            intent.setClass(activity, AppRecommDownloadActivity.class);
                            // The download page gets its recommendation from the EXTRA_DATA extra.
                            // The same three values are set in the type-27 branch of the preview
                            // mapping below and in openPreviewActivity.
                            AppRecomm recomm = new AppRecomm();
                            recomm.setName("图趣AI");
                            recomm.setUrl("https://www.chengzijianzhan.com/tetris/page/7164656301321568270/");
                            recomm.setPackagename("com.obvetro.meitubao");
                            intent.putExtra("EXTRA_DATA", recomm);
                        } else {
                            intent.setClass(activity, InspirationActivity.class);
                        }
                    } else {
                        return;
                    }
                    break;
                // 28 and 35 open the same screen, and each passes its own type.
                case 28:
                case 35:
                    intent.setClass(activity, RepairHair2Activity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 29:
                    intent.setClass(activity, NewWeddingActivity.class);
                    break;
                case 30:
                    intent.setClass(activity, RecommAppActivity.class);
                    break;
                case 31:
                    intent.setClass(activity, WordArtPreActivity.class);
                    break;
                // Only the path is attached, with no type extra, as in cases 38, 40, 41, 48, 60,
                // 62 and 63.
                case 32:
                    intent.setClass(activity, SingActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                case 34:
                    intent.setClass(activity, RepairPetActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 37:
                    intent.setClass(activity, ProtrayActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    intent.putExtra("extra_type", type);
                    break;
                case 38:
                    intent.setClass(activity, RepairNewCartoonActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                case 39:
                    intent.setClass(activity, RepairChatRoomActivity.class);
                    break;
                case 40:
                    intent.setClass(activity, TorvaRaActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                case 41:
                    intent.setClass(activity, NorbeRaActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                case 43:
                    intent.setClass(activity, BlessingPosterActivity.class);
                    break;
                case 45:
                    intent.setClass(activity, BlessingVideoActivity.class);
                    break;
                case 46:
                    intent.setClass(activity, PrilaTecActivity.class);
                    break;
                case 47:
                    intent.setClass(activity, AiSpecialEffectsDesActivity.class);
                    break;
                case 48:
                    intent.setClass(activity, UpdatePictureTemplateActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                case 49:
                    intent.setClass(activity, ReplacementActivity.class);
                    break;
                case 50:
                    intent.setClass(activity, MoreActivity.class);
                    break;
                // Adds the path a second time under extra_photo_uri, alongside extra_current_path
                // from before the switch, and sends no type extra.
                case 57:
                    intent.setClass(activity, TimeMemoryActivity.class);
                    intent.putExtra("extra_photo_uri", photoPath);
                    break;
                case 59:
                    intent.setClass(activity, BrainTrainingActivity.class);
                    break;
                case 60:
                    intent.setClass(activity, InterestPictureTemplateActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                case 62:
                    intent.setClass(activity, FamilyPhotoPreviewActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                case 63:
                    intent.setClass(activity, EmojiMakeActivity.class);
                    intent.putExtra("extra_current_path", photoPath);
                    break;
                default:
                    ToastHelper.showToast("功能未开放");
                    return;
            }
        } else {
            // Preview mapping, used when isRepair is false or the path is empty. No path is
            // attached, and only the final fallback sets extra_type. Its targets match
            // openPreviewActivity type for type, including the storage check for 57.
            if (type == 1) {
                intent.setClass(activity, RepairRestoreActivity.class);
            } else if (type == 23) {
                intent.setClass(activity, SecretAlbumLoginActivity.class);
            } else if (type == 26) {
                // Unlike the editing switch, 26, 32, 6/33, 38 and 40 lead to their preview screens
                // here rather than to the editors.
                intent.setClass(activity, GraffitiPreviewActivity.class);
            } else if (type == 27) {
                // Same remote lookup and channel match as case 27 in the switch; a null value
                // again returns with nothing started.
                String redirectUrl2 = RemoteParams.loadParams().get("redirectToDownloadTuqu");
                if (redirectUrl2 != null) {
                    if (redirectUrl2.toLowerCase().contains(AppUtils.getChannelName().toLowerCase())) {
                        intent.setClass(activity, AppRecommDownloadActivity.class);
                        AppRecomm recomm2 = new AppRecomm();
                        recomm2.setName("图趣AI");
                        recomm2.setUrl("https://www.chengzijianzhan.com/tetris/page/7164656301321568270/");
                        recomm2.setPackagename("com.obvetro.meitubao");
                        intent.putExtra("EXTRA_DATA", recomm2);
                    } else {
                        intent.setClass(activity, InspirationActivity.class);
                    }
                } else {
                    return;
                }
            } else if (type == 29) {
                intent.setClass(activity, NewWeddingActivity.class);
            } else if (type == 30) {
                intent.setClass(activity, RecommAppActivity.class);
            } else if (type == 31) {
                intent.setClass(activity, WordArtPreActivity.class);
            } else if (type == 32) {
                intent.setClass(activity, SingPreActivity.class);
            } else if (type == 6 || type == 33) {
                intent.setClass(activity, RepairCartoonPreviewActivity.class);
            } else if (type == 38) {
                intent.setClass(activity, RepairNewCartoonPreviewActivity.class);
            } else if (type == 50) {
                intent.setClass(activity, MoreActivity.class);
            } else if (type == 39) {
                intent.setClass(activity, RepairChatRoomActivity.class);
            } else if (type == 40) {
                intent.setClass(activity, TorvaRaPreviewActivity.class);
            } else if (type == 41) {
                intent.setClass(activity, NorbeRaActivity.class);
            } else if (type == 43) {
                intent.setClass(activity, BlessingPosterActivity.class);
            } else if (type == 45) {
                intent.setClass(activity, BlessingVideoActivity.class);
            } else if (type == 46) {
                intent.setClass(activity, PrilaTecActivity.class);
            } else if (type == 47) {
                intent.setClass(activity, AiSpecialEffectsDesActivity.class);
            } else if (type == 48) {
                intent.setClass(activity, UpdatePictureTemplateActivity.class);
            } else if (type == 49) {
                intent.setClass(activity, ReplacementActivity.class);
            } else if (type == 57) {
                // Zero used storage on the current user leads to TimeMemoryActivity, and any other
                // value to MyTimeMemoryActivity: 0 opens the first screen and 2048 opens the
                // second.
                if (UserHelper.getCurrentUser().getUsedStorageSize() == 0) {
                    intent.setClass(activity, TimeMemoryActivity.class);
                } else {
                    intent.setClass(activity, MyTimeMemoryActivity.class);
                }
            } else if (type == 59) {
                intent.setClass(activity, BrainTrainingActivity.class);
            } else if (type == 60) {
                intent.setClass(activity, InterestPictureTemplateActivity.class);
            } else if (type == 62) {
                intent.setClass(activity, FamilyPhotoPreviewActivity.class);
            } else if (type == 63) {
                intent.setClass(activity, EmojiMakeActivity.class);
            } else {
                // Fallback for every other type, including editing types such as 2, 3 or 7; the
                // generic preview screen receives the type as extra_type, the only extra set in
                // this branch.
                intent.setClass(activity, RepairPreviewActivity.class);
                intent.putExtra("extra_type", type);
            }
        }
        // Reached by every path except the unknown-type toast and type 27 without a remote value,
        // which return before this call.
        activity.startActivity(intent);
    }

    /**
     * Opens, for each type, the same screen as the preview branch of startRepairActivity, with no
     * photo path. Named screens open through ActivityAndLevelHelpers.openActivity. The two targets
     * that need extras, the type-27 download page and the RepairPreviewActivity fallback, build
     * their own Intent and call startActivity directly. Each branch returns right after opening,
     * and type 27 with no remote value opens nothing.
     */
    public static void openPreviewActivity(Activity activity, int type) {
        if (type == 1) {
            ActivityAndLevelHelpers.openActivity(activity, RepairRestoreActivity.class);
            return;
        }
        if (type == 23) {
            ActivityAndLevelHelpers.openActivity(activity, SecretAlbumLoginActivity.class);
            return;
        }
        if (type == 26) {
            ActivityAndLevelHelpers.openActivity(activity, GraffitiPreviewActivity.class);
            return;
        }
        if (type == 27) {
            String redirectUrl = RemoteParams.loadParams().get("redirectToDownloadTuqu");
            if (redirectUrl != null) {
                if (redirectUrl.toLowerCase().contains(AppUtils.getChannelName().toLowerCase())) {
                    // The openActivity calls here pass only a class, so this target, which needs
                    // EXTRA_DATA, gets an explicit Intent instead.
                    Intent intent = new Intent(activity, AppRecommDownloadActivity.class);
                    AppRecomm recomm = new AppRecomm();
                    recomm.setName("图趣AI");
                    recomm.setUrl("https://www.chengzijianzhan.com/tetris/page/7164656301321568270/");
                    recomm.setPackagename("com.obvetro.meitubao");
                    intent.putExtra("EXTRA_DATA", recomm);
                    activity.startActivity(intent);
                    return;
                }
                ActivityAndLevelHelpers.openActivity(activity, InspirationActivity.class);
                return;
            }
            // No remote value: return with nothing opened, as startRepairActivity does.
            return;
        }
        if (type == 29) {
            ActivityAndLevelHelpers.openActivity(activity, NewWeddingActivity.class);
            return;
        }
        if (type == 30) {
            ActivityAndLevelHelpers.openActivity(activity, RecommAppActivity.class);
            return;
        }
        if (type == 31) {
            ActivityAndLevelHelpers.openActivity(activity, WordArtPreActivity.class);
            return;
        }
        if (type == 32) {
            ActivityAndLevelHelpers.openActivity(activity, SingPreActivity.class);
            return;
        }
        if (type == 6 || type == 33) {
            ActivityAndLevelHelpers.openActivity(activity, RepairCartoonPreviewActivity.class);
            return;
        }
        if (type == 38) {
            ActivityAndLevelHelpers.openActivity(activity, RepairNewCartoonPreviewActivity.class);
            return;
        }
        if (type == 50) {
            ActivityAndLevelHelpers.openActivity(activity, MoreActivity.class);
            return;
        }
        if (type == 39) {
            ActivityAndLevelHelpers.openActivity(activity, RepairChatRoomActivity.class);
            return;
        }
        if (type == 40) {
            ActivityAndLevelHelpers.openActivity(activity, TorvaRaPreviewActivity.class);
            return;
        }
        if (type == 41) {
            ActivityAndLevelHelpers.openActivity(activity, NorbeRaActivity.class);
            return;
        }
        if (type == 43) {
            ActivityAndLevelHelpers.openActivity(activity, BlessingPosterActivity.class);
            return;
        }
        if (type == 45) {
            ActivityAndLevelHelpers.openActivity(activity, BlessingVideoActivity.class);
            return;
        }
        if (type == 46) {
            ActivityAndLevelHelpers.openActivity(activity, PrilaTecActivity.class);
            return;
        }
        if (type == 47) {
            ActivityAndLevelHelpers.openActivity(activity, AiSpecialEffectsDesActivity.class);
            return;
        }
        if (type == 48) {
            ActivityAndLevelHelpers.openActivity(activity, UpdatePictureTemplateActivity.class);
            return;
        }
        if (type == 49) {
            ActivityAndLevelHelpers.openActivity(activity, ReplacementActivity.class);
            return;
        }
        if (type == 57) {
            if (UserHelper.getCurrentUser().getUsedStorageSize() == 0) {
                ActivityAndLevelHelpers.openActivity(activity, TimeMemoryActivity.class);
                return;
            } else {
                ActivityAndLevelHelpers.openActivity(activity, MyTimeMemoryActivity.class);
                return;
            }
        }
        if (type == 59) {
            ActivityAndLevelHelpers.openActivity(activity, BrainTrainingActivity.class);
            return;
        }
        if (type == 60) {
            ActivityAndLevelHelpers.openActivity(activity, InterestPictureTemplateActivity.class);
            return;
        }
        // The last three targets form an if/else chain rather than early returns, so exactly one
        // of them runs.
        if (type == 62) {
            ActivityAndLevelHelpers.openActivity(activity, FamilyPhotoPreviewActivity.class);
        } else if (type == 63) {
            ActivityAndLevelHelpers.openActivity(activity, EmojiMakeActivity.class);
        } else {
            // Every type not matched above lands here and is passed through as extra_type: type 2
            // opens RepairPreviewActivity with extra_type 2.
            Intent intent2 = new Intent(activity, RepairPreviewActivity.class);
            intent2.putExtra("extra_type", type);
            activity.startActivity(intent2);
        }
    }

    /**
     * Returns true for exactly eleven types: 4, 10, 14, 17, 18, 20, 22, 23, 31, 34 and 43. Every
     * other type returns false, 32 included. No method in this class calls it.
     */
    public static boolean isSpecialType(int type) {
        if (type == 31) return true;
        if (type == 20) return true;
        // 32 is checked on its own but returns the same false that the final comparison would
        // give.
        if (type == 32) return false;
        if (type == 22) return true;
        if (type == 23) return true;
        if (type == 17) return true;
        if (type == 34) return true;
        if (type == 4) return true;
        if (type == 14) return true;
        if (type == 18) return true;
        if (type == 10) return true;
        return type == 43;
    }
}
