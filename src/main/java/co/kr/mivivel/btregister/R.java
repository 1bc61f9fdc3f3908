package co.kr.mivivel.btregister;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int ConnectDialog = 2131230722;
        public static final int CustomTitle1 = 2131230723;
        public static final int CustomWindowTitleBackground = 2131230724;
        public static final int Theme_OtdrDialog = 2131230725;
    }

    public static final class string {
        public static final int action_settings = 2131165184;
        public static final int app_name = 2131165185;
        public static final int common_cancel = 2131165186;
        public static final int common_confirm = 2131165187;
        public static final int common_dialog_title = 2131165188;
        public static final int unknown_device = 2131165189;
    }

    public static final class menu {
        public static final int main = 2131099648;
    }

    public static final class layout {
        public static final int activity_device_discovery = 2131034112;
        public static final int activity_device_logo_bt = 2131034113;
        public static final int activity_dialog = 2131034114;
        public static final int custom_title_new_bt = 2131034115;
    }

    public static final class id {
        public static final int action_settings = 2130968576;
        public static final int btnCancel = 2130968577;
        public static final int btnConfirm = 2130968578;
        public static final int dialog_message = 2130968579;
        public static final int dialog_title = 2130968580;
        public static final int gif1 = 2130968581;
        public static final int imageView_search = 2130968582;
        public static final int linearLayout6 = 2130968583;
        public static final int progressBar1 = 2130968584;
        public static final int rootLayout = 2130968585;
        public static final int textDeviceName = 2130968586;
        public static final int textMacAddr = 2130968587;
        public static final int textViewRssi = 2130968588;
        public static final int title_main = 2130968589;
    }

    public static final class drawable {
        public static final int beacon = 2130903040;
        public static final int bt_logo = 2130903041;
        public static final int gcilogo = 2130903042;
        public static final int ic_launcher = 2130903043;
        public static final int icon = 2130903044;
        public static final int otdr_bg_popup = 2130903045;
        public static final int otdr_btn_popup_2button_left = 2130903046;
        public static final int otdr_btn_popup_2button_right = 2130903047;
        public static final int otdr_btn_popup_radio_off = 2130903048;
        public static final int otdr_btn_popup_radio_on = 2130903049;
        public static final int otdr_popup_left_selector = 2130903050;
        public static final int otdr_popup_list_line_selector = 2130903051;
        public static final int otdr_popup_radio_selector = 2130903052;
        public static final int otdr_popup_right_selector = 2130903053;
        public static final int search_b = 2130903054;
        public static final int search_b_ing1 = 2130903055;
        public static final int search_b_ing_new = 2130903056;
        public static final int search_b_new = 2130903057;
        public static final int top_new = 2130903058;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130837504;
        public static final int activity_vertical_margin = 2130837505;
    }

    public static final class color {
        public static final int button_bg = 2130771968;
        public static final int color_otdr_black = 2130771969;
        public static final int color_otdr_black_70 = 2130771970;
        public static final int color_otdr_black_shadow = 2130771971;
        public static final int color_otdr_common_bg = 2130771972;
        public static final int color_otdr_connect = 2130771973;
        public static final int color_otdr_red = 2130771974;
        public static final int color_otdr_trans = 2130771975;
        public static final int color_otdr_white = 2130771976;
        public static final int color_otdr_white_50 = 2130771977;
        public static final int otdr_caption_sync_discrition_color = 2130771978;
        public static final int otdr_option_bottom_divider = 2130771979;
        public static final int otdr_option_title_color = 2130771980;
        public static final int otdr_popup_list_item_press_color = 2130771981;
        public static final int otdr_popup_list_text_selector = 2130771982;
        public static final int otdr_widget_text_color = 2130771983;
    }
}
