package com.weltafen.evrobex.sdk.ads;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_wallet_install = 2131099759;
        public static final int app_wallet_install_wallet_from_ads = 2131099760;
        public static final int app_wallet_install_wallet_from_iab = 2131099761;
        public static final int app_wallet_skip = 2131099762;
        public static final int app_wallet_wallet_missing = 2131099763;
        public static final int poa_wallet_not_installed_notification_body = 2131099764;
        public static final int poa_wallet_not_installed_notification_title = 2131099765;

        private string() {
        }
    }

    public static final class layout {
        public static final int install_dialog_activity = 2130903112;
        public static final int loading_dialog_install = 2130903113;
        public static final int wallet_install_dialog = 2130903114;

        private layout() {
        }
    }

    public static final class id {
        public static final int dialog_wallet_install_button_cancel = 2131493117;
        public static final int dialog_wallet_install_button_download = 2131493118;
        public static final int dialog_wallet_install_image_graphic = 2131493119;
        public static final int dialog_wallet_install_image_icon = 2131493120;
        public static final int dialog_wallet_install_text_message = 2131493121;
        public static final int loading_dialog_install = 2131493122;
        public static final int progressBar = 2131493123;

        private id() {
        }
    }

    public static final class drawable {
        public static final int background_card = 2130837719;
        public static final int dialog_wallet_install_download_button_background = 2130837720;
        public static final int dialog_wallet_install_empty_image = 2130837721;
        public static final int dialog_wallet_install_graphic = 2130837722;
        public static final int dialog_wallet_install_icon = 2130837723;
        public static final int dialog_wallet_install_parent_background = 2130837724;
        public static final int dialog_wallet_install_shape_color_normal = 2130837725;
        public static final int dialog_wallet_install_shape_color_pressed = 2130837726;
        public static final int gradient_progress = 2130837727;

        private drawable() {
        }
    }

    public static final class color {
        public static final int btn_end_gradient_color = 2131361903;
        public static final int btn_start_gradient_color = 2131361904;
        public static final int dialog_wallet_install_download_button_text_color = 2131361905;
        public static final int transparent = 2131361906;
        public static final int white = 2131361873;

        private color() {
        }
    }

    public static final class bool {
        public static final int dialog_wallet_install_has_image = 2131296261;

        private bool() {
        }
    }
}
