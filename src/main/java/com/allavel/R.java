package com.allavel;

public final class R {
    public static final class attr {
        /**  The background color of the ad.  */
        public static final int backgroundColor = 0x7f010000;
        /**  The text color of the ad.  */
        public static final int textColor = 0x7f010001;
        /**  The keywords to consider for the ad.  */
        public static final int keywords = 0x7f010002;
        /**  The refresh interval of this AdRequest.  */
        public static final int refreshInterval = 0x7f010003;
        public static final int testing = 0x7f010004;
        public static final int adSwapMode = 0x7f010005;
        public static final int bgColor = 0x7f010006;
        public static final int tColor = 0x7f010007;
        public static final int categorys = 0x7f010008;
    };
    public static final class array {
        public static final int sources = 0x7f050000;
        public static final int regions = 0x7f050001;
        public static final int select_share_arr = 0x7f050002;
        public static final int select_share_items = 0x7f050003;
        public static final int select_share_items2 = 0x7f050004;
        public static final int setting_systemconfig_filter_entries = 0x7f050005;
        public static final int setting_systemconfig_filter_entryvalues = 0x7f050006;
        public static final int select_keyword = 0x7f050007;
        public static final int select_keyword2 = 0x7f050008;
    };
    public static final class color {
        public static final int background = 0x7f060000;
        public static final int control_back = 0x7f060001;
        public static final int dialog_back = 0x7f060002;
        public static final int solid_red = 0x7f060003;
        public static final int solid_blue = 0x7f060004;
        public static final int solid_green = 0x7f060005;
        public static final int solid_yellow = 0x7f060006;
        public static final int gray_yellow = 0x7f060007;
        public static final int good_vote_color = 0x7f060008;
        public static final int bad_vote_color = 0x7f060009;
        public static final int action_button_background = 0x7f06000a;
        public static final int action_button_text = 0x7f06000b;
        public static final int filter_button_background = 0x7f06000c;
        public static final int lightgreen_button_background = 0x7f06000d;
        public static final int lightred_button_background = 0x7f06000e;
        public static final int navigationbar_button_background = 0x7f06000f;
        public static final int tab_indicator_background = 0x7f060010;
        public static final int turnpage_button_background = 0x7f060011;
    };
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int black_box=0x7f020001;
        public static final int black_opaque_box=0x7f020002;
        public static final int box=0x7f020003;
        public static final int connect_normal=0x7f020004;
        public static final int contanct=0x7f020005;
        public static final int del=0x7f020006;
        public static final int eject=0x7f020007;
        public static final int filled_box=0x7f020008;
        public static final int filter_button_enabled=0x7f020009;
        public static final int filter_button_pressed=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int allavel=0x7f02000c;
        public static final int kbrowser=0x7f02000d;
        public static final int ksbagua=0x7f02000e;
        public static final int ksbagua_lephone=0x7f02000f;
        public static final int kscartoon=0x7f020010;
        public static final int kscooking=0x7f020011;
        public static final int ksdlzy=0x7f020012;
        public static final int ksdlzy_lephone=0x7f020013;
        public static final int ksfashion=0x7f020014;
        public static final int ksfashion_lephone=0x7f020015;
        public static final int ksgaoxiao=0x7f020016;
        public static final int ksgaoxiao_lephone=0x7f020017;
        public static final int ksguideicon=0x7f020018;
        public static final int ksguideicon48=0x7f020019;
        public static final int ksguideicon_lephone=0x7f02001a;
        public static final int kshttv=0x7f02001b;
        public static final int kshttv_lephone=0x7f02001c;
        public static final int kshtzy=0x7f02001d;
        public static final int kshtzy_lephone=0x7f02001e;
        public static final int ksicon=0x7f02001f;
        public static final int ksjianfei=0x7f020020;
        public static final int kskoreantv=0x7f020021;
        public static final int kskoreantv_lephone=0x7f020022;
        public static final int kslove=0x7f020023;
        public static final int ksmv=0x7f020024;
        public static final int ksmv_lephone=0x7f020025;
        public static final int ksopen=0x7f020026;
        public static final int ksopen48=0x7f020027;
        public static final int ksopen512=0x7f020028;
        public static final int kssitemap=0x7f020029;
        public static final int kssitemap_lephone=0x7f02002a;
        public static final int ksspace=0x7f02002b;
        public static final int kstogo=0x7f02002c;
        public static final int kstogo48=0x7f02002d;
        public static final int kstogo_lephone=0x7f02002e;
        public static final int kstogopad=0x7f02002f;
        public static final int ksustv=0x7f020030;
        public static final int ksustv_lephone=0x7f020031;
        public static final int ksvod=0x7f020032;
        public static final int ksvod48=0x7f020033;
        public static final int ksvod_lephone=0x7f020034;
        public static final int ksvodpad=0x7f020035;
        public static final int ksvodtv=0x7f020036;
        public static final int ksvodtv48=0x7f020037;
        public static final int ksvodtv512=0x7f020038;
        public static final int ksyule=0x7f020039;
        public static final int ksyule_lephone=0x7f02003a;
        public static final int loading=0x7f02003b;
        public static final int loading144_80=0x7f02003c;
        public static final int loading72_40=0x7f02003d;
        public static final int loading90_50=0x7f02003e;
        public static final int pause=0x7f02003f;
        public static final int play=0x7f020040;
        public static final int reset=0x7f020041;
        public static final int round_btn_vote1=0x7f020042;
        public static final int round_btn_vote2=0x7f020043;
        public static final int round_btn_vote3=0x7f020044;
        public static final int round_btn_vote4=0x7f020045;
        public static final int round_btn_vote5=0x7f020046;
        public static final int round_button=0x7f020047;
        public static final int round_button_disabled=0x7f020048;
        public static final int round_button_enabled=0x7f020049;
        public static final int round_button_focused=0x7f02004a;
        public static final int round_button_green=0x7f02004b;
        public static final int round_button_lightgray=0x7f02004c;
        public static final int round_button_lightgreen=0x7f02004d;
        public static final int round_button_lightred=0x7f02004e;
        public static final int round_button_pressed=0x7f02004f;
        public static final int round_button_red=0x7f020050;
        public static final int seekbar_style=0x7f020051;
        public static final int smile1=0x7f020052;
        public static final int smile2=0x7f020053;
        public static final int smile3=0x7f020054;
        public static final int smile4=0x7f020055;
        public static final int smile5=0x7f020056;
        public static final int sound_line=0x7f020057;
        public static final int sound_line1=0x7f020058;
        public static final int sounddisable=0x7f020059;
        public static final int soundenable=0x7f02005a;
        public static final int star_big_on=0x7f02005b;
        public static final int stepbackward=0x7f02005c;
        public static final int stepforward=0x7f02005d;
        public static final int stop=0x7f02005e;
        public static final int taskdone=0x7f02005f;
        public static final int taskpause=0x7f020060;
        public static final int taskstop=0x7f020061;
        public static final int thumb=0x7f020062;
        public static final int violet=0x7f020063;
        public static final int black=0x7f020064;
        public static final int lightred=0x7f020065;
        public static final int red=0x7f020066;
        public static final int skyblue=0x7f020067;
        public static final int lightgreen=0x7f020068;
        public static final int green=0x7f020069;
        public static final int yellow=0x7f02006a;
        public static final int lightgray=0x7f02006b;
        public static final int silvergray=0x7f02006c;
        public static final int gray=0x7f02006d;
        public static final int darkslategray=0x7f02006e;
        public static final int white=0x7f02006f;
        public static final int snow=0x7f020070;
        public static final int orange=0x7f020071;
        public static final int tabBottomLine=0x7f020072;
        public static final int darkgray=0x7f020073;
        public static final int screen_background_black=0x7f020074;
        public static final int translucent_background=0x7f020075;
        public static final int transparent_background=0x7f020076;
        public static final int semi_black=0x7f020077;
        public static final int video_vote1 = 0x7f020078;
        public static final int video_vote2 = 0x7f020079;
        public static final int video_vote3 = 0x7f02007a;
        public static final int video_vote4 = 0x7f02007b;
        public static final int video_vote5 = 0x7f02007c;
    };
    public static final class id {
        public static final int status = 0x7f0a0017;
        public static final int statusProgress = 0x01010000;
        public static final int loading_progress = 0x01010004;
        public static final int title = 0x7f0a0015;
        public static final int url = 0x7f0a0016;
        public static final int warning = 0x7f0a0014;
        public static final int assetList = 0x7f0a0012;
        public static final int memormgs = 0x7f0a0013;
        public static final int navigation = 0x7f0a0011;
        public static final int download_icon = 0x7f0a000e;
        public static final int download_taskname = 0x7f0a000f;
        public static final int download_taskstatus = 0x7f0a0010;
        public static final int filename = 0x7f0a000c;
        public static final int instruction = 0x7f0a000b;
        public static final int statustext = 0x7f0a000d;
        public static final int backbutton = 0x7f0a000a;
        public static final int menu_refresh = 0x7f0a006e;
        public static final int menu_setting = 0x7f0a006f;
        public static final int menu_back = 0x7f0a0070;
        public static final int fileList = 0x7f0a0009;
        public static final int dialogcontent = 0x7f0a0007;
        public static final int download_pb = 0x7f0a0008;
        public static final int delete = 0x7f0a001c;
        public static final int explore = 0x7f0a001b;
        public static final int play = 0x7f0a0019;
        public static final int stop = 0x7f0a001a;
        public static final int progress_horizontal = 0x7f0a0018;
        public static final int Loading = 0x7f0a0022;
        public static final int radioBtn1 = 0x7f0a001d;
        public static final int radioBtn2 = 0x7f0a001e;
        public static final int radioBtn3 = 0x7f0a001f;
        public static final int statusLayout = 0x7f0a0020;
        public static final int Status = 0x7f0a0021;
        public static final int ksusername = 0x7f0a0002;
        public static final int username_view = 0x7f0a0001;
        public static final int user_bind_button = 0x7f0a0005;
        public static final int user_create_button = 0x7f0a0006;
        public static final int kspassword = 0x7f0a0004;
        public static final int password_view = 0x7f0a0003;
        public static final int bind_user_info = 0x7f0a0000;
        public static final int moreData = 0x7f0a0023;
        public static final int id_keyword = 0x7f0a0027;
        public static final int loadProgress = 0x7f0a0028;
        public static final int applogo = 0x7f0a0030;
        public static final int appname = 0x7f0a0031;
        public static final int firmwareinfo = 0x7f0a0032;
        public static final int bottomtext = 0x7f0a0026;
        public static final int keytext = 0x7f0a0025;
        public static final int toptext = 0x7f0a0024;
        public static final int ksapp_partner_layout = 0x7f0a002d;
        public static final int ksapp_partner = 0x7f0a002e;
        public static final int ksapp_partner_btn = 0x7f0a002f;
        public static final int ksapp_name = 0x7f0a002a;
        public static final int ksapp_versionname = 0x7f0a002b;
        public static final int ksapp_icon = 0x7f0a0029;
        public static final int ksapp_description = 0x7f0a002c;
        public static final int ksappstatus = 0x7f0a0033;
        public static final int ksfamily_mode_name = 0x7f0a0034;
        public static final int ksfamily_mode_count = 0x7f0a0035;
        public static final int ksapp_help = 0x7f0a0036;
        public static final int verticalSeekBar = 0x7f0a0037;
        public static final int loginbtn = 0x7f0a0039;
        public static final int sinaWeibo = 0x7f0a0038;
        public static final int mb_send_content_btn = 0x7f0a003a;
        public static final int mbithumbnailmage = 0x7f0a003b;
        public static final int mbusername = 0x7f0a003c;
        public static final int mbname = 0x7f0a003d;
        public static final int mbupdatetxt = 0x7f0a003e;
        public static final int updatecontentbtn = 0x7f0a003f;
        public static final int backbtn = 0x7f0a0040;
        public static final int admobAd = 0x7f0a0042;
        public static final int mixedAd = 0x7f0a0041;
        public static final int woobooAd = 0x7f0a0043;
        public static final int button_content = 0x7f0a0044;
        public static final int keywordlist = 0x7f0a0045;
        public static final int microblog = 0x7f0a0047;
        public static final int button_profile = 0x7f0a0046;
        public static final int statistics = 0x7f0a0049;
        public static final int username_edit = 0x7f0a004a;
        public static final int password_edit = 0x7f0a004b;
        public static final int sharelistdesc = 0x7f0a004c;
        public static final int sharename = 0x7f0a004d;
        public static final int voteBtn = 0x7f0a004e;
        public static final int wvcount = 0x7f0a004f;
        public static final int updatecontent = 0x7f0a0050;
        public static final int usernamedesc = 0x7f0a0051;
        public static final int sync_button = 0x7f0a0053;
        public static final int logout_button = 0x7f0a0052;
        public static final int logout_back_button = 0x7f0a0055;
        public static final int login_title = 0x7f0a0056;
        public static final int username_edit_txt = 0x7f0a0057;
        public static final int login_button = 0x7f0a0059;
        public static final int password_edit_txt = 0x7f0a0058;
        public static final int reg_button = 0x7f0a005a;
        public static final int password_edit_again_txt = 0x7f0a005d;
        public static final int password_again_view = 0x7f0a005c;
        public static final int terms_of_service_cb = 0x7f0a005e;
        public static final int back_button = 0x7f0a005f;
        public static final int ok_button = 0x7f0a0065;
        public static final int title_share = 0x7f0a0061;
        public static final int binding_button = 0x7f0a0062;
        public static final int skip_button = 0x7f0a0063;
        public static final int sharesynclistdesc = 0x7f0a0064;
        public static final int selectsync = 0x7f0a0066;
        public static final int syncname = 0x7f0a0067;
        public static final int user_sharename = 0x7f0a0060;
        public static final int ad = 0x7f0a0048;
        public static final int video_hide = 0x7f0a0069;
        public static final int video_subject = 0x7f0a006a;
        public static final int video_url_path = 0x7f0a006b;
        public static final int screen_size = 0x7f0a006c;
        public static final int video_back = 0x7f0a006d;
        public static final int VideoView01 = 0x7f0a0068;
        public static final int menu_video_reload = 0x7f0a0077;
        public static final int menu_video_chapters = 0x7f0a0076;
        public static final int menu_unbinding = 0x7f0a0075;
        public static final int menu_ksabout = 0x7f0a0074;
        public static final int menu_ksfamily = 0x7f0a0073;
        public static final int microBlog_refresh = 0x7f0a0072;
        public static final int loginMicroBlog = 0x7f0a0071;
        public static final int ksappAboutProgress = 0x01010001;
        public static final int partnerCommitProgress = 0x01010002;
        public static final int ksfamily_statusProgress = 0x01010003;
        public static final int more_desc = 0x7f0a005b;
        public static final int usersharelistdesc = 0x7f0a0054;
    };
    public static final class layout {
        public static final int dialog_view = 0x7f030001;
        public static final int download_explore_list_activity = 0x7f030002;
        public static final int download_explore_row = 0x7f030003;
        public static final int download_notification = 0x7f030004;
        public static final int downloadservice_activity = 0x7f030005;
        public static final int downloadservicerow = 0x7f030006;
        public static final int keyworddetailrow = 0x7f030008;
        public static final int keywordrow = 0x7f03000a;
        public static final int ksabout_activity = 0x7f03000b;
        public static final int ksapp_row = 0x7f03000c;
        public static final int ksfamily_activity = 0x7f03000d;
        public static final int kshelp_activity = 0x7f03000e;
        public static final int binduser = 0x7f030000;
        public static final int keywordlist = 0x7f030009;
        public static final int keyworddetaillist = 0x7f030007;
        public static final int main = 0x7f03000f;
        public static final int microblogmain = 0x7f030011;
        public static final int microblogrow = 0x7f030012;
        public static final int microbloglogin = 0x7f030010;
        public static final int microblogupdate = 0x7f030013;
        public static final int navigationbar = 0x7f030015;
        public static final int sharedialog = 0x7f030016;
        public static final int sharelist = 0x7f030017;
        public static final int usersharebinding = 0x7f030022;
        public static final int sharerow = 0x7f030018;
        public static final int usersharelist = 0x7f030023;
        public static final int usersharerow = 0x7f030024;
        public static final int usersyncrow = 0x7f030026;
        public static final int user = 0x7f03001e;
        public static final int usersync = 0x7f030025;
        public static final int userlogin = 0x7f03001f;
        public static final int userreg = 0x7f030020;
        public static final int shortvideorow = 0x7f030019;
        public static final int videoplayer_activity = 0x7f030027;
        public static final int videoplayer_head = 0x7f030028;
        public static final int sinaweibo = 0x7f03001a;
        public static final int sinaweiborow = 0x7f03001b;
        public static final int mixedad_linearlayout = 0x7f030014;
        public static final int statistics_count = 0x7f03001c;
        public static final int updater_view = 0x7f03001d;
        public static final int userrow = 0x7f030021;
    };
    public static final class xml {
        public static final int preferencesetting_activity = 0x7f040001;
        public static final int authenticator = 0x7f040000;
    };
    public static final class string {
        public static final  int siteConfig = 0x7f070000;
        public static final  int imageServerPrefix = 0x7f070001;
        public static final  int no_asset_text = 0x7f070002;
        public static final  int serviceConfigUrl = 0x7f070003;
        public static final  int siteConfigUrl = 0x7f070004;
        public static final  int appUpdateUrl = 0x7f070005;
        public static final  int appDownloadPage = 0x7f070006;
        public static final  int appActiveUrl = 0x7f070007;
        public static final  int appUseUrl = 0x7f070008;
        public static final  int partner = 0x7f070009;
        public static final  int ksapp_partner_label = 0x7f07000a;
        public static final  int ksapp_partner_save = 0x7f07000b;
        public static final  int ksapp_partner_null = 0x7f07000c;
        public static final  int ksapp_partner_succ = 0x7f07000d;
        public static final  int ksapp_partner_fail = 0x7f07000e;
        public static final  int ksapp_use_interval = 0x7f07000f;
        public static final  int siteConfigPref = 0x7f070010;
        public static final  int playUrlServicePrefix = 0x7f070011;
        public static final  int obtainVideoServicePrefix = 0x7f070012;
        public static final  int singleAssetServicePrefix = 0x7f070013;
        public static final  int video_dialog_title = 0x7f070014;
        public static final  int watch_method_videoplayer = 0x7f070015;
        public static final  int watch_method_webpage = 0x7f070016;
        public static final  int select_source_down_dialog_title = 0x7f070017;
        public static final  int videoplayer_name = 0x7f070018;
        public static final  int video_back_text = 0x7f070019;
        public static final  int video_hide_text = 0x7f07001a;
        public static final  int select_chapter_dialog_title = 0x7f07001b;
        public static final  int select_chapter_dialog_back = 0x7f07001c;
        public static final  int network_not_available_dialog = 0x7f07001d;
        public static final  int network_not_available_dialog_ok = 0x7f07001e;
        public static final  int retrieving = 0x7f07001f;
        public static final  int nodata = 0x7f070020;
        public static final  int redata = 0x7f070021;
        public static final  int getdata = 0x7f070022;
        public static final  int network_problem = 0x7f070023;
        public static final  int moreData = 0x7f070024;
        public static final  int no_favorites = 0x7f070025;
        public static final  int video_progress_settings = 0x7f070026;
        public static final  int video_fullscreen_attr = 0x7f070027;
        public static final  int full_screen_text = 0x7f070028;
        public static final  int original_screen_text = 0x7f070029;
        public static final  int appNameSpace = 0x7f07002a;
        public static final  int video_chapters_title = 0x7f07002b;
        public static final  int video_chatpers_char_shortcut = 0x7f07002c;
        public static final  int video_chatpers_num_shortcut = 0x7f07002d;
        public static final int video_reload_title = 0x7f07002e;
        public static final int video_reload_char_shortcut = 0x7f07002f;
        public static final int video_reload_num_shortcut = 0x7f070030;
        public static final int updater_dialog_title = 0x7f070031;
        public static final int updater_dialog_ok = 0x7f070032;
        public static final int updater_dialog_market = 0x7f070033;
        public static final int updater_dialog_cancel = 0x7f070034;
        public static final  int share_subject = 0x7f070035;
        public static final  int viewurl = 0x7f070036;
        public static final  int statisticsUrl = 0x7f070037;
        public static final  int countUrl = 0x7f070038;
        public static final  int totalSize = 0x7f070039;
        public static final  int alreadySize = 0x7f07003a;
        public static final  int freeSize = 0x7f07003b;
        public static final  int ksapplistIF = 0x7f07003c;
        public static final  int ksfamily_mode_name = 0x7f07003d;
        public static final  int ksfamily_mode_count = 0x7f07003e;
        public static final  int ksfamily_label = 0x7f07003f;
        public static final  int ksfamily_btn_back = 0x7f070040;
        public static final  int ksfamily_btn_refresh = 0x7f070041;
        public static final  int ratinglabel = 0x7f070042;
        public static final  int ksappstatus_install = 0x7f070043;
        public static final  int ksappstatus_installed = 0x7f070044;
        public static final  int ksappstatus_update = 0x7f070045;
        public static final  int ksfamily_downloadDir = 0x7f070046;
        public static final int put_into_queue_tips = 0x7f070047;
        public static final int download_start_tips = 0x7f070048;
        public static final int download_finished_tips = 0x7f070049;
        public static final int download_failed_tips = 0x7f07004a;
        public static final int download_notstarted_tips = 0x7f07004b;
        public static final int already_existed_tips = 0x7f07004c;
        public static final int firmware_text = 0x7f07004d;
        public static final  int versionname_text = 0x7f07004e;
        public static final int install_mode_tips = 0x7f07004f;
        public static final int install_mode_local = 0x7f070050;
        public static final int install_mode_market = 0x7f070051;
        public static final int install_dialog_title = 0x7f070052;
        public static final int install_ok = 0x7f070053;
        public static final int install_cancel = 0x7f070054;
        public static final int refresh = 0x7f070055;
        public static final int back = 0x7f070056;
        public static final int back_char_shortcut = 0x7f070057;
        public static final int refresh_char_shortcut = 0x7f070058;
        public static final int back_num_shortcut = 0x7f070059;
        public static final int refresh_num_shortcut = 0x7f07005a;
        public static final int ksabout_label = 0x7f07005b;
        public static final int app_description = 0x7f07005c;
        public static final int kshelp_label = 0x7f07005d;
        public static final int app_help = 0x7f07005e;
        public static final  int video_play_help = 0x7f07005f;
        public static final int ksfamily_char_shortcut = 0x7f070060;
        public static final int ksfamily_num_shortcut = 0x7f070061;
        public static final int kshelp_char_shortcut = 0x7f070062;
        public static final int kshelp_num_shortcut = 0x7f070063;
        public static final int ksabout_char_shortcut = 0x7f070064;
        public static final int ksabout_num_shortcut = 0x7f070065;
        public static final int kslogin_char_shortcut = 0x7f070066;
        public static final int kslogin_num_shortcut = 0x7f070067;
        public static final int str_login_user = 0x7f070068;
        public static final int str_login = 0x7f070069;
        public static final int str_please_login = 0x7f07006a;
        public static final int str_username = 0x7f07006b;
        public static final int str_password = 0x7f07006c;
        public static final int str_pwdagain = 0x7f07006d;
        public static final int str_auto_login = 0x7f07006e;
        public static final int str_reg = 0x7f07006f;
        public static final int str_logined = 0x7f070070;
        public static final int str_login_success = 0x7f070071;
        public static final int str_login_failed = 0x7f070072;
        public static final int str_login_failed_msg = 0x7f070073;
        public static final int str_logining = 0x7f070074;
        public static final int str_submit = 0x7f070075;
        public static final int str_back = 0x7f070076;
        public static final int str_cancel = 0x7f070077;
        public static final int str_reg_succ = 0x7f070078;
        public static final int str_reg_binding = 0x7f070079;
        public static final int str_reg_failed = 0x7f07007a;
        public static final int str_reg_again = 0x7f07007b;
        public static final int str_binding = 0x7f07007c;
        public static final int str_unbinding = 0x7f07007d;
        public static final int str_logout = 0x7f07007e;
        public static final int str_logout_ok = 0x7f07007f;
        public static final int str_binding_succ = 0x7f070080;
        public static final int str_binding_ok = 0x7f070081;
        public static final int str_ok = 0x7f070082;
        public static final int str_binding_failed = 0x7f070083;
        public static final int str_binding_again = 0x7f070084;
        public static final int str_title_share = 0x7f070085;
        public static final int str_more_desc = 0x7f070086;
        public static final int str_sharelistdesc = 0x7f070087;
        public static final int str_reg_alert = 0x7f070088;
        public static final int str_pwd_repeat_error = 0x7f070089;
        public static final int str_please_input = 0x7f07008a;
        public static final int str_share = 0x7f07008b;
        public static final int str_share_succ = 0x7f07008c;
        public static final int str_share_failed = 0x7f07008d;
        public static final int str_unbind_succ = 0x7f07008e;
        public static final int str_unbind_failed = 0x7f07008f;
        public static final int str_exist_username = 0x7f070090;
        public static final int str_i_bind = 0x7f070091;
        public static final int str_i_new = 0x7f070092;
        public static final int str_i_bind_new = 0x7f070093;
        public static final int share_type_prompt = 0x7f070094;
        public static final int usersharelistdesc = 0x7f070095;
        public static final int str_skip = 0x7f070096;
        public static final int str_sync = 0x7f070097;
        public static final int str_sharesyncdesc = 0x7f070098;
        public static final int str_bind_user_info = 0x7f070099;
        public static final int str_ksusername = 0x7f07009a;
        public static final int str_kspassword = 0x7f07009b;
        public static final int str_username_2 = 0x7f07009c;
        public static final int str_email_format_error = 0x7f07009d;
        public static final int str_mail_address = 0x7f07009e;
        public static final int str_terms_of_service_checkbox = 0x7f07009f;
        public static final int str_terms_of_service_title = 0x7f0700a0;
        public static final int str_agree = 0x7f0700a1;
        public static final int str_terms_of_service_error = 0x7f0700a2;
        public static final int str_terms_of_service = 0x7f0700a3;
        public static final  int userNotifyTimer = 0x7f0700a4;
        public static final int UserNotifyUrl = 0x7f0700a5;
        public static final int setting = 0x7f0700a6;
        public static final int setting_char_shortcut = 0x7f0700a7;
        public static final int setting_num_shortcut = 0x7f0700a8;
        public static final int setting_download_title = 0x7f0700a9;
        public static final int setting_download_autoResume_title = 0x7f0700aa;
        public static final int setting_download_autoResume_key = 0x7f0700ab;
        public static final int setting_download_autoResume_on = 0x7f0700ac;
        public static final int setting_download_autoResume_off = 0x7f0700ad;
        public static final int setting_download_wifi_title = 0x7f0700ae;
        public static final int setting_download_wifi_alert = 0x7f0700af;
        public static final int setting_download_wifi_key = 0x7f0700b0;
        public static final int setting_download_wifi_on = 0x7f0700b1;
        public static final int setting_download_wifi_off = 0x7f0700b2;
        public static final int setting_download_dir_title = 0x7f0700b3;
        public static final int setting_download_dir_key = 0x7f0700b4;
        public static final int setting_service_entrance_title = 0x7f0700b5;
        public static final int setting_service_entrance_key = 0x7f0700b6;
        public static final int kuaishou_downloadDir = 0x7f0700b7;
        public static final int setting_systemconfig_filter_title = 0x7f0700b8;
        public static final int setting_systemconfig_filter_key = 0x7f0700b9;
        public static final int account_type = 0x7f0700ba;
        public static final int account_label = 0x7f0700bb;
        public static final int str_ks_favorite = 0x7f0700bc;
        public static final int str_ks_history = 0x7f0700bd;
        public static final int str_ks_clear_history = 0x7f0700be;
        public static final int str_ks_no_history = 0x7f0700bf;
        public static final int pageSize = 0x7f0700c0;
        public static final int statisticsVideoUrl = 0x7f0700c1;
        public static final int service_is_running = 0x7f0700c2;
        public static final int videovoteConfig = 0x7f0700c3;
        public static final int videovote = 0x7f0700c4;
        public static final int min_total_seek_pages = 0x7f0700c5;
        public static final int not_login_long = 0x7f0700c6;
        public static final int not_login_short = 0x7f0700c7;
        public static final int download_by_wifi_only = 0x7f0700c8;
        public static final int exchange_menu_title = 0x7f0700c9;
        public static final int exchange_menu_char_shortcut = 0x7f0700ca;
        public static final int exchange_menu_num_shortcut = 0x7f0700cb;
        public static final int system_current_year = 0x7f0700cc;
        public static final int microblogurl = 0x7f0700cd;
        public static final int microblog = 0x7f0700ce;
        public static final int hello = 0x7f0700cf;
        public static final int app_name = 0x7f0700d0;
        public static final int shortvideo_lastmodify = 0x7f0700d1;
        public static final int searchQueryUrl = 0x7f0700d2;
        public static final int shortvideo_look = 0x7f0700d3;
        public static final int shortvideo_download = 0x7f0700d4;
        public static final int shortvideo_continuous_look = 0x7f0700d5;
        public static final int search_refresh_label = 0x7f0700d6;
        public static final int no_video_text = 0x7f0700d7;
        public static final int downloadNowLabel = 0x7f0700d8;
        public static final int bottom_content = 0x7f0700d9;
        public static final int bottom_profile = 0x7f0700da;
        public static final int put_into_queue_text = 0x7f0700db;
        public static final int cannot_restart_text = 0x7f0700dc;
        public static final int over_max_downloads_text = 0x7f0700dd;
        public static final int download_finished_text = 0x7f0700de;
        public static final int download_failed_text = 0x7f0700df;
        public static final int download_notstarted_text = 0x7f0700e0;
        public static final int already_existed = 0x7f0700e1;
        public static final int no_task = 0x7f0700e2;
        public static final int explore_instruction = 0x7f0700e3;
        public static final int no_downloadtask = 0x7f0700e4;
        public static final int task_status_preparing = 0x7f0700e5;
        public static final int task_status_ready = 0x7f0700e6;
        public static final int task_status_running = 0x7f0700e7;
        public static final int task_status_busy = 0x7f0700e8;
        public static final int task_status_paused = 0x7f0700e9;
        public static final int task_status_finished = 0x7f0700ea;
        public static final int progress_text_template = 0x7f0700eb;
        public static final int progress_finished_text_template = 0x7f0700ec;
        public static final int select_explore_dialog_title = 0x7f0700ed;
        public static final int select_explore_dialog_back = 0x7f0700ee;
        public static final int download_notfinished_text = 0x7f0700ef;
        public static final int downloadtask_delete_dialog_text = 0x7f0700f0;
        public static final int downloadtask_delete_dialog_ok = 0x7f0700f1;
        public static final int downloadtask_delete_dialog_cancel = 0x7f0700f2;
        public static final int include_downloading_text = 0x7f0700f3;
        public static final int download_play_text = 0x7f0700f4;
        public static final int download_stop_text = 0x7f0700f5;
        public static final int download_start_text = 0x7f0700f6;
        public static final int download_delete_text = 0x7f0700f7;
        public static final int download_explore_text = 0x7f0700f8;
        public static final int myvideos = 0x7f0700f9;
        public static final int clear = 0x7f0700fa;
        public static final int clear_char_shortcut = 0x7f0700fb;
        public static final int clear_num_shortcut = 0x7f0700fc;
        public static final int file_downloaded_text = 0x7f0700fd;
        public static final int file_unfinished_text = 0x7f0700fe;
        public static final  int admob_keywords = 0x7f0700ff;
        public static final  int loginMicroBlog = 0x7f070100;
        public static final  int bindingSina = 0x7f070101;
        public static final  int mbloginnametxt = 0x7f070102;
        public static final  int mbpwdtxt = 0x7f070103;
        public static final  int loginbtn = 0x7f070104;
        public static final  int closebtn = 0x7f070105;
        public static final  int pintxt = 0x7f070106;
        public static final  int microBlog_success = 0x7f070107;
        public static final  int microBlog_failed = 0x7f070108;
        public static final  int mb_home_str = 0x7f070109;
        public static final  int mb_send_content_str = 0x7f07010a;
        public static final  int mb_updatecontent = 0x7f07010b;
        public static final  int mb_backbtn = 0x7f07010c;
        public static final  int mb_toolong = 0x7f07010d;
        public static final  int mb_nullstr = 0x7f07010e;
        public static final  int mb_pleaselogin = 0x7f07010f;
        public static final  int mb_success = 0x7f070110;
        public static final  int mb_failed = 0x7f070111;
        public static final  int testBtn = 0x7f070112;
        public static final  int mb_binding_msg = 0x7f070113;
        public static final  int mb_binding = 0x7f070114;
        public static final  int mb_binding_ok = 0x7f070115;
        public static final  int mb_binding_no = 0x7f070116;
        public static final  int mb_unbinding = 0x7f070117;
        public static final  int mb_unbinding_success = 0x7f070118;
        public static final  int mb_login_null = 0x7f070119;
        public static final  int mb_pwd_null = 0x7f07011a;
        public static final  int microBlogloading = 0x7f07011b;
        public static final  int microBlogfinished = 0x7f07011c;
        public static final int download_service_error_suggestion = 0x7f07011d;
        public static final int download_instruction = 0x7f07011e;
        public static final int str_keytext = 0x7f07011f;
        public static final int str_sourcetext = 0x7f070120;
        public static final int keywordQueryUrl = 0x7f070121;
        public static final int str_keyword = 0x7f070122;
        public static final int str_hot_keyword = 0x7f070123;
        public static final int str_has_not_sinaweiboword = 0x7f070124;
        public static final int voteText = 0x7f070125;
        public static final int hasvotedText = 0x7f070126;
    };
    public static final class style {
        public static final int transActivity = 0x7f080001;
        public static final int transDialog = 0x7f080000;
        public static final int TabWidgetText=0x7f080003;
        public static final int TabWidgetTextAppearance=0x7f080002;
        public static final int TabWidgetBottomLine=0x7f080004;
        public static final int TextAppearance=0x7f080006;
        public static final int ActionButton=0x7f080005;
        public static final int TextAppearance_ActionButton=0x7f080007;
    };
    public static final class styleable {
        /**
* Attributes that can used with a com_admob_android_ads_AdView.
* <p>These attributes may be used in the XML layout file of a View
* to specify one or more arguments to initialize a
* com_admob_android_ads_AdView.
Includes the following attributes:</p>
* <table>
* <colgroup align="left" />
* <colgroup align="left" />
* <tr><th>Attribute</th><th>Description</th></tr>
* <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com.admob.android.ads:backgroundColor}</code></td><td>  The background color of the ad.  </td></tr>
* <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com.admob.android.ads:refreshInterval}</code></td><td>  The refresh interval of this AdRequest.  </td></tr>
* <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com.admob.android.ads:keywords}</code></td><td>  The keywords to consider for the ad.  </td></tr>
* <tr><td><code>{@link #com_admob_android_ads_AdView_textColor com.admob.android.ads:textColor}</code></td><td>  The text color of the ad.  </td></tr>
* </table>
* @see #com_admob_android_ads_AdView_backgroundColor
* @see #com_admob_android_ads_AdView_keywords
* @see #com_admob_android_ads_AdView_refreshInterval
* @see #com_admob_android_ads_AdView_textColor
*/
        public static final int[] com_admob_android_ads_AdView = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
* <p>This symbol is the offset where the {@link com.allavel.R.attr#backgroundColor}
* attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
*/
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
* <p>This symbol is the offset where the {@link com.allavel.R.attr#refreshInterval}
* attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
*/
        public static final int com_admob_android_ads_AdView_refreshInterval = 3;
        /**
* <p>This symbol is the offset where the {@link com.allavel.R.attr#keywords}
* attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
*/
        public static final int com_admob_android_ads_AdView_keywords = 2;
        /**
* <p>This symbol is the offset where the {@link com.allavel.R.attr#textColor}
* attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
*/
        public static final int com_admob_android_ads_AdView_textColor = 1;

        /**
* Attributes that can used with a com_allavel_exchange_ExchangeView.
* <p>These attributes may be used in the XML layout file of a View
* to specify one or more arguments to initialize a
* com_allavel_exchange_ExchangeView.
Includes the following attributes:</p>
* <table>
* <colgroup align="left" />
* <colgroup align="left" />
* <tr><th>Attribute</th><th>Description</th></tr>
* <tr><td><code>{@link #com_allavel_exchange_ExchangeView_bgColor com.allavel.exchange:bgColor}</code></td><td></td></tr>
* <tr><td><code>{@link #com_allavel_exchange_ExchangeView_tColor com.allavel.exchange:tColor}</code></td><td></td></tr>
* <tr><td><code>{@link #com_allavel_exchange_ExchangeView_categorys com.allavel.exchange:categorys}</code></td><td></td></tr>
* </table>
* @see #com_allavel_exchange_ExchangeView_bgColor
* @see #com_allavel_exchange_ExchangeView_categorys
* @see #com_allavel_exchange_ExchangeView_tColor
*/
        public static final int[] com_allavel_exchange_ExchangeView = {
                0x7f010006, 0x7f010007, 0x7f010008
        };
        /**
* <p>This symbol is the offset where the {@link com.allavel.R.attr#bgColor}
* attribute's value can be found in the {@link #com_allavel_exchange_ExchangeView} array.
*/
        public static final int com_allavel_exchange_ExchangeView_bgColor = 0;
        /**
* <p>This symbol is the offset where the {@link com.allavel.R.attr#categorys}
* attribute's value can be found in the {@link #com_allavel_exchange_ExchangeView} array.
*/
        public static final int com_allavel_exchange_ExchangeView_categorys = 2;
        /**
* <p>This symbol is the offset where the {@link com.allavel.R.attr#tColor}
* attribute's value can be found in the {@link #com_allavel_exchange_ExchangeView} array.
*/
        public static final int com_allavel_exchange_ExchangeView_tColor = 1;

        public static final int[] com_wooboo_adlib_android_WoobooAdView = {
                0x7f010004
        };

        public static final int com_wooboo_adlib_android_WoobooAdView_testing = 0;

        public static final int[] com_zadmo_android_ads_AdView = {
                0x7f010005
        };

        public static final int com_zadmo_android_ads_AdView_adSwapMode = 0;

    };
    public static final class menu {
        public static final int downloadservicemenu = 0x7f090000;
        public static final int ksfamilymenu = 0x7f090001;
        public static final int settingmenu = 0x7f090003;
        public static final int usermenu = 0x7f090005;
        public static final int videoplayeractivitymenu = 0x7f090006;
        public static final int microblogmenu = 0x7f090002;
        public static final int shortvideomenu = 0x7f090004;
    };
}
