package com.jaltania.sdk.jiguang;

public final class R {
  private R() {}

  public static final class color {
    public static final int emui_color_gray_1 = 0x7f060123;

    public static final int emui_color_gray_10 = 0x7f060124;

    public static final int emui_color_gray_7 = 0x7f06012a;

    private color() {}
  }

  public static final class drawable {
    public static final int jpush_btn_bg_green_playable =
        0x7f080444;

    public static final int jpush_ic_action_cancle =
        0x7f080445;

    public static final int jpush_ic_action_close =
        0x7f080446;

    public static final int jpush_ic_action_close2 =
        0x7f080447;

    public static final int jpush_ic_richpush_actionbar_back =
        0x7f080448;

    public static final int jpush_ic_richpush_actionbar_divider =
        0x7f080449;

    public static final int jpush_notification_icon =
        0x7f08044a;

    public static final int jpush_richpush_btn_selector =
        0x7f08044b;

    public static final int jpush_richpush_progressbar =
        0x7f08044c;

    public static final int push_pure_close =
        0x7f08047b;

    public static final int stat_sys_third_app_notify =
        0x7f08047c;

    private drawable() {}
  }

  public static final class id {
    public static final int actionbarLayoutId =
        0x7f0a004c;

    public static final int banner_body =
        0x7f0a008d;

    public static final int banner_content_root =
        0x7f0a008e;

    public static final int banner_image =
        0x7f0a008f;

    public static final int banner_image_only =
        0x7f0a0090;

    public static final int banner_root =
        0x7f0a0092;

    public static final int banner_text_container =
        0x7f0a0093;

    public static final int banner_title =
        0x7f0a0094;

    public static final int download_success_size =
        0x7f0a010c;

    public static final int enable_service_text =
        0x7f0a0120;

    public static final int fullWebView =
        0x7f0a016c;

    public static final int imgRichpushBtnBack =
        0x7f0a024a;

    public static final int imgView =
        0x7f0a024b;

    public static final int jad_action =
        0x7f0a0260;

    public static final int jad_desc =
        0x7f0a0261;

    public static final int jad_download_size =
        0x7f0a0262;

    public static final int jad_download_status =
        0x7f0a0263;

    public static final int jad_download_success =
        0x7f0a0264;

    public static final int jad_download_success_status =
        0x7f0a0265;

    public static final int jad_download_text =
        0x7f0a0266;

    public static final int jad_icon =
        0x7f0a0267;

    public static final int jad_root_view =
        0x7f0a0268;

    public static final int layout_version_2 =
        0x7f0a0275;

    public static final int popLayoutId =
        0x7f0a0316;

    public static final int pushPrograssBar =
        0x7f0a032f;

    public static final int push_big_bigtext_defaultView =
        0x7f0a0330;

    public static final int push_big_bigview_defaultView =
        0x7f0a0331;

    public static final int push_big_defaultView =
        0x7f0a0332;

    public static final int push_big_notification =
        0x7f0a0333;

    public static final int push_big_notification_content =
        0x7f0a0334;

    public static final int push_big_notification_date =
        0x7f0a0335;

    public static final int push_big_notification_icon =
        0x7f0a0336;

    public static final int push_big_notification_icon2 =
        0x7f0a0337;

    public static final int push_big_notification_title =
        0x7f0a0338;

    public static final int push_big_pic_default_Content =
        0x7f0a0339;

    public static final int push_big_text_notification_area =
        0x7f0a033a;

    public static final int push_notification_banner_icon =
        0x7f0a033b;

    public static final int push_notification_banner_img =
        0x7f0a033c;

    public static final int push_notification_banner_layout =
        0x7f0a033d;

    public static final int push_notification_big_icon =
        0x7f0a033e;

    public static final int push_notification_content =
        0x7f0a033f;

    public static final int push_notification_content_one_line =
        0x7f0a0340;

    public static final int push_notification_date =
        0x7f0a0341;

    public static final int push_notification_dot =
        0x7f0a0342;

    public static final int push_notification_fb_content =
        0x7f0a0343;

    public static final int push_notification_fb_content_no_like1 =
        0x7f0a0344;

    public static final int push_notification_fb_content_no_like2 =
        0x7f0a0345;

    public static final int push_notification_fb_content_no_like3 =
        0x7f0a0346;

    public static final int push_notification_fb_content_no_like4 =
        0x7f0a0347;

    public static final int push_notification_for_bottom_margin =
        0x7f0a0348;

    public static final int push_notification_header_expand =
        0x7f0a0349;

    public static final int push_notification_header_neg_fb =
        0x7f0a034a;

    public static final int push_notification_layout_lefttop =
        0x7f0a034b;

    public static final int push_notification_layout_time =
        0x7f0a034c;

    public static final int push_notification_main_layout =
        0x7f0a034d;

    public static final int push_notification_null =
        0x7f0a034e;

    public static final int push_notification_small_icon =
        0x7f0a034f;

    public static final int push_notification_style_1 =
        0x7f0a0350;

    public static final int push_notification_style_1_banner_icon =
        0x7f0a0351;

    public static final int push_notification_style_1_big_icon =
        0x7f0a0352;

    public static final int push_notification_style_1_content =
        0x7f0a0353;

    public static final int push_notification_style_1_date =
        0x7f0a0354;

    public static final int push_notification_style_1_main_layout =
        0x7f0a0355;

    public static final int push_notification_style_1_title =
        0x7f0a0356;

    public static final int push_notification_style_default =
        0x7f0a0357;

    public static final int push_notification_sub_title =
        0x7f0a0358;

    public static final int push_notification_title =
        0x7f0a0359;

    public static final int push_pure_bigview_banner =
        0x7f0a035a;

    public static final int push_pure_bigview_expanded =
        0x7f0a035b;

    public static final int push_pure_close =
        0x7f0a035c;

    public static final int push_root_view =
        0x7f0a035d;

    public static final int rlRichpushTitleBar =
        0x7f0a0375;

    public static final int tvRichpushTitle =
        0x7f0a0421;

    public static final int v21 =
        0x7f0a0430;

    public static final int wvPopwin =
        0x7f0a0465;

    private id() {}
  }

  public static final class layout {
    public static final int activity_endisable_service =
        0x7f0d001c;

    public static final int hwpush_trans_activity =
        0x7f0d00dd;

    public static final int jpush_inapp_banner =
        0x7f0d0107;

    public static final int jpush_popwin_layout =
        0x7f0d0108;

    public static final int jpush_webview_layout =
        0x7f0d0109;

    public static final int push_download_notification_layout =
        0x7f0d0142;

    public static final int push_expandable_big_image_notification =
        0x7f0d0143;

    public static final int push_expandable_big_text_notification =
        0x7f0d0144;

    public static final int push_notification =
        0x7f0d0145;

    public static final int push_notification_large =
        0x7f0d0146;

    public static final int push_notification_middle =
        0x7f0d0147;

    public static final int push_pure_pic_notification_f6 =
        0x7f0d0148;

    public static final int push_pure_pic_notification_f7 =
        0x7f0d0149;

    public static final int push_pure_pic_notification_f8 =
        0x7f0d014a;

    public static final int push_pure_pic_notification_f9 =
        0x7f0d014b;

    public static final int push_pure_pic_notification_f9_275 =
        0x7f0d014c;

    private layout() {}
  }

  public static final class string {
    public static final int hms_apk_not_installed_hints =
        0x7f110153;

    public static final int hms_bindfaildlg_message =
        0x7f110154;

    public static final int hms_bindfaildlg_title =
        0x7f110155;

    public static final int hms_confirm =
        0x7f11015b;

    public static final int hms_is_spoof =
        0x7f110168;

    public static final int hms_push_channel =
        0x7f110169;

    public static final int hms_push_google =
        0x7f11016a;

    public static final int hms_push_vmall =
        0x7f11016b;

    public static final int hms_spoof_hints =
        0x7f11016d;

    public static final int jg_channel_name_p_default =
        0x7f110187;

    public static final int jg_channel_name_p_high =
        0x7f110188;

    public static final int jg_channel_name_p_low =
        0x7f110189;

    public static final int jg_channel_name_p_min =
        0x7f11018a;

    public static final int push_cat_body =
        0x7f11020a;

    public static final int push_cat_head =
        0x7f11020b;

    private string() {}
  }

  public static final class style {
    public static final int Base_Translucent =
        0x7f1200e4;

    public static final int JPushTheme =
        0x7f12010e;

    public static final int MyDialogStyle =
        0x7f120119;

    private style() {}
  }

  public static final class xml {
    public static final int jpush_file_paths =
        0x7f140002;

    private xml() {}
  }
}
