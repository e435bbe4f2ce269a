/*
 * Static text and flags for VIP renewal and trial prompts, all non-final so other code can
 * overwrite them. The special-price lines each have two %s slots and the trial line has one;
 * DiscountConfig holds a discount rate of 0.2.
 */
package app.ai.state;

public final class VipText {

    public static final class Placeholder {
    }

    public static String renewReminderTitle = "续费前消息提醒";
    public static String trialExpireNotice = "试用到期前24小时进行自动续费扣款";
    public static String specialPriceFormat = "特价%s元，畅享%s高级会员";
    public static String specialPriceHint = "特价%s元，畅享%s高级会员";
    public static String renewDescription = "会员到期后自动续费，可随时取消；订阅管理，可前往支付宝-支付设置进行相关操作";
    public static final Placeholder[] placeholders = new Placeholder[]{
            new Placeholder()
    };
    public static String planType = "0";
    public static String trialStartFormat = "立即开启%s试用";
    public static int counter;
    public static boolean autoRenewEnabled;
    public static boolean vipActive;
    public static boolean trialActive;

    public static final class DiscountConfig {
        public static double discountRate = 0.2;
    }

}
