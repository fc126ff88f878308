package com.huawei.agconnect.applinking;

public final class R {
    public static final class color {
        public static final int emui_color_gray_1 = 2131099789;
        public static final int emui_color_gray_10 = 2131099790;
        public static final int emui_color_gray_7 = 2131099791;
        public static final int upsdk_blue_text_007dff = 2131100017;
        public static final int upsdk_category_button_select_pressed = 2131100018;
        public static final int upsdk_white = 2131100022;
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231103;
        public static final int upsdk_cancel_bg = 2131231104;
        public static final int upsdk_cancel_normal = 2131231105;
        public static final int upsdk_cancel_pressed_bg = 2131231106;
        public static final int upsdk_third_download_bg = 2131231107;
        public static final int upsdk_update_all_button = 2131231108;
    }

    public static final class id {
        public static final int action = 2131361842;
        public static final int allsize_textview = 2131361891;
        public static final int appsize_textview = 2131361900;
        public static final int cancel_bg = 2131361948;
        public static final int cancel_imageview = 2131361950;
        public static final int content_layout = 2131361997;
        public static final int content_textview = 2131361998;
        public static final int divider = 2131362030;
        public static final int download_info_progress = 2131362033;
        public static final int enable_service_text = 2131362049;
        public static final int hms_message_text = 2131362168;
        public static final int hms_progress_bar = 2131362169;
        public static final int hms_progress_text = 2131362170;
        public static final int name_layout = 2131362304;
        public static final int name_textview = 2131362305;
        public static final int scroll_layout = 2131362426;
        public static final int size_layout = 2131362451;
        public static final int third_app_dl_progress_text = 2131362550;
        public static final int third_app_dl_progressbar = 2131362551;
        public static final int third_app_warn_text = 2131362552;
        public static final int version_layout = 2131362606;
        public static final int version_textview = 2131362607;
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131558428;
        public static final int hms_download_progress = 2131558528;
        public static final int upsdk_app_dl_progress_dialog = 2131558730;
        public static final int upsdk_ota_update_view = 2131558731;
    }

    public static final class string {
        public static final int app_name = 2131951676;
        public static final int hms_abort = 2131951883;
        public static final int hms_abort_message = 2131951884;
        public static final int hms_base_google = 2131951885;
        public static final int hms_base_vmall = 2131951886;
        public static final int hms_bindfaildlg_message = 2131951887;
        public static final int hms_bindfaildlg_title = 2131951888;
        public static final int hms_cancel = 2131951889;
        public static final int hms_check_failure = 2131951890;
        public static final int hms_check_no_update = 2131951891;
        public static final int hms_checking = 2131951892;
        public static final int hms_confirm = 2131951893;
        public static final int hms_download_failure = 2131951894;
        public static final int hms_download_no_space = 2131951895;
        public static final int hms_download_retry = 2131951896;
        public static final int hms_downloading = 2131951897;
        public static final int hms_downloading_loading = 2131951898;
        public static final int hms_downloading_new = 2131951899;
        public static final int hms_gamebox_name = 2131951900;
        public static final int hms_install = 2131951901;
        public static final int hms_install_message = 2131951902;
        public static final int hms_retry = 2131951906;
        public static final int hms_update = 2131951907;
        public static final int hms_update_continue = 2131951908;
        public static final int hms_update_message = 2131951909;
        public static final int hms_update_message_new = 2131951910;
        public static final int hms_update_nettype = 2131951911;
        public static final int hms_update_title = 2131951912;
        public static final int push_cat_body = 2131952026;
        public static final int push_cat_head = 2131952027;
        public static final int upsdk_app_dl_installing = 2131952050;
        public static final int upsdk_app_download_info_new = 2131952051;
        public static final int upsdk_app_size = 2131952052;
        public static final int upsdk_app_version = 2131952053;
        public static final int upsdk_cancel = 2131952054;
        public static final int upsdk_checking_update_prompt = 2131952055;
        public static final int upsdk_choice_update = 2131952056;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131952057;
        public static final int upsdk_detail = 2131952058;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131952059;
        public static final int upsdk_install = 2131952060;
        public static final int upsdk_no_available_network_prompt_toast = 2131952061;
        public static final int upsdk_ota_app_name = 2131952062;
        public static final int upsdk_ota_cancel = 2131952063;
        public static final int upsdk_ota_force_cancel_new = 2131952064;
        public static final int upsdk_ota_notify_updatebtn = 2131952065;
        public static final int upsdk_ota_title = 2131952066;
        public static final int upsdk_storage_utils = 2131952067;
        public static final int upsdk_store_url = 2131952068;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131952069;
        public static final int upsdk_third_app_dl_install_failed = 2131952070;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131952071;
        public static final int upsdk_update_check_no_new_version = 2131952072;
        public static final int upsdk_updating = 2131952073;
    }

    public static final class style {
        public static final int upsdkDlDialog = 2132017958;
    }
}
