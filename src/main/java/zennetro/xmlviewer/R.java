package zennetro.xmlviewer;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 2131034162;
        public static int colorPrimary = 2131034163;
        public static int colorPrimaryDark = 2131034164;
        public static int colorPrimaryNight = 2131034165;
        public static int darkSurfaceColor = 2131034177;
        public static int ic_launcher_background = 2131034226;
        public static int textColorOnDark = 2131034324;

        private color() {}
    }

    public static final class drawable {
        public static int bg_bot_chbx = 2131165274;
        public static int bg_search_buttons = 2131165275;
        public static int fab_bg = 2131165309;
        public static int ic_back = 2131165312;
        public static int ic_blank = 2131165313;
        public static int ic_close = 2131165316;
        public static int ic_edit = 2131165317;
        public static int ic_folder = 2131165319;
        public static int ic_folder_fab = 2131165320;
        public static int ic_launcher_background = 2131165323;
        public static int ic_launcher_foreground = 2131165324;
        public static int ic_next = 2131165331;
        public static int ic_no_ads = 2131165332;
        public static int ic_pdf = 2131165333;
        public static int ic_prev = 2131165334;
        public static int ic_save = 2131165335;
        public static int ic_search = 2131165336;
        public static int ic_share = 2131165337;

        private drawable() {}
    }

    public static final class id {
        public static int actionAbout = 2131230763;
        public static int actionNoAds = 2131230764;
        public static int action_edit = 2131230775;
        public static int action_save = 2131230782;
        public static int action_search = 2131230783;
        public static int action_topdf = 2131230785;
        public static int adContainer = 2131230788;
        public static int adsMessage = 2131230792;
        public static int editWebView = 2131230844;
        public static int fileManagerRecycler = 2131230853;
        public static int itemIcon = 2131230883;
        public static int itemText = 2131230884;
        public static int licenseButton = 2131230890;
        public static int mainButtonPerms = 2131230896;
        public static int mainFragmentsContainer = 2131230897;
        public static int mainItemShare = 2131230898;
        public static int mainItemTitle = 2131230899;
        public static int mainItemToPdf = 2131230900;
        public static int mainOpenButton = 2131230901;
        public static int mainRecyclerView = 2131230902;
        public static int navigationBack = 2131230934;
        public static int navigationButtonsContainer = 2131230935;
        public static int navigationForward = 2131230936;
        public static int removeAdsQuery = 2131230960;
        public static int remove_ads = 2131230961;
        public static int restore_purch = 2131230962;
        public static int showNextSearch = 2131230991;
        public static int showPrevSearch = 2131230992;
        public static int showProgress = 2131230993;
        public static int showSearchButtons = 2131230994;
        public static int showWebView = 2131230996;
        public static int versionNumber = 2131231061;

        private id() {}
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_main = 2131427357;
        public static int dialog_view_ads = 2131427377;
        public static int file_recycler_item = 2131427378;
        public static int fragment_edit = 2131427379;
        public static int fragment_filemanager = 2131427380;
        public static int fragment_main = 2131427381;
        public static int fragment_main_item = 2131427382;
        public static int fragment_permission = 2131427383;
        public static int fragment_show = 2131427384;

        private layout() {}
    }

    public static final class menu {
        public static int edit_menu = 2131492864;
        public static int main_menu = 2131492867;
        public static int show_menu = 2131492868;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;
        public static int ic_launcher_round = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int about = 2131689499;
        public static int all_changes_will_be_discarded = 2131689500;
        public static int already_first = 2131689501;
        public static int already_last = 2131689502;
        public static int app_name = 2131689504;
        public static int back = 2131689506;
        public static int back_icon = 2131689507;
        public static int cancel = 2131689509;
        public static int check_int_conn = 2131689513;
        public static int clear_ads = 2131689515;
        public static int close = 2131689517;
        public static int data_null = 2131689537;
        public static int del_or_moved = 2131689538;
        public static int delete = 2131689539;
        public static int edit = 2131689540;
        public static int error_conversion_pdf = 2131689541;
        public static int error_dialog_message = 2131689542;
        public static int error_dialog_title = 2131689543;
        public static int error_file_big = 2131689544;
        public static int error_file_decode = 2131689545;
        public static int error_file_moved = 2131689546;
        public static int error_file_read = 2131689547;
        public static int error_parsing = 2131689549;
        public static int error_parsing_message = 2131689550;
        public static int error_save = 2131689551;
        public static int exit = 2131689552;
        public static int exit_editing = 2131689553;
        public static int exit_message = 2131689554;
        public static int explore = 2131689555;
        public static int ext_storage = 2131689557;
        public static int file_explorer = 2131689563;
        public static int file_icon = 2131689564;
        public static int file_unsupp = 2131689565;
        public static int file_unsupp_bot = 2131689566;
        public static int forward_icon = 2131689567;
        public static int libraries_used = 2131689570;
        public static int next = 2131689608;
        public static int no = 2131689609;
        public static int not_supp_file_format = 2131689610;
        public static int open_as_text = 2131689621;
        public static int parse_file = 2131689622;
        public static int perm_butt_provide = 2131689628;
        public static int perm_text = 2131689629;
        public static int previously = 2131689630;
        public static int print = 2131689631;
        public static int purc_ads = 2131689632;
        public static int ra_not_found = 2131689633;
        public static int ra_pending = 2131689634;
        public static int ra_purchased = 2131689635;
        public static int ra_restored = 2131689636;
        public static int rate_later = 2131689637;
        public static int rate_message = 2131689638;
        public static int rate_no = 2131689639;
        public static int rate_okay = 2131689640;
        public static int rate_title = 2131689641;
        public static int remove_ads = 2131689642;
        public static int remove_ads_message_tmp = 2131689643;
        public static int restore_prev_purchase = 2131689644;
        public static int save = 2131689652;
        public static int search = 2131689653;
        public static int share = 2131689655;
        public static int show_as_is = 2131689656;
        public static int stay = 2131689658;
        public static int to_pdf = 2131689659;
        public static int unable_conn = 2131689660;
        public static int use_system_file_manager = 2131689661;
        public static int version_2_4 = 2131689662;
        public static int viewer_and_editor = 2131689663;
        public static int xml = 2131689665;
        public static int yes = 2131689666;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131755015;
        public static int AppTheme_Dialog = 2131755016;
        public static int MenuItemTextAppearanceDark = 2131755240;
        public static int PopupMenuDark = 2131755255;
        public static int ProgressDialogStyle = 2131755256;

        private style() {}
    }

    public static final class xml {
        public static int provider_paths = 2131886081;

        private xml() {}
    }
}
