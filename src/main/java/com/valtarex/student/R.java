package com.valtarex.student;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int push_bottom_in = 0x7f040000;
        public static final int push_bottom_out = 0x7f040001;
        public static final int slide_in_from_bottom = 0x7f040002;
        public static final int slide_in_from_top = 0x7f040003;
        public static final int slide_out_to_bottom = 0x7f040004;
        public static final int slide_out_to_top = 0x7f040005;
        public static final int yha_popup_enter = 0x7f040006;
        public static final int yha_popup_exit = 0x7f040007;
    }
    public static final class attr {
        public static final int border_color = 0x7f010001;
        public static final int border_width = 0x7f010000;
        public static final int ptrAdapterViewBackground = 0x7f010012;
        public static final int ptrAnimationStyle = 0x7f01000e;
        public static final int ptrDrawable = 0x7f010008;
        public static final int ptrDrawableBottom = 0x7f010014;
        public static final int ptrDrawableEnd = 0x7f01000a;
        public static final int ptrDrawableStart = 0x7f010009;
        public static final int ptrDrawableTop = 0x7f010013;
        public static final int ptrHeaderBackground = 0x7f010003;
        public static final int ptrHeaderSubTextColor = 0x7f010005;
        public static final int ptrHeaderTextAppearance = 0x7f01000c;
        public static final int ptrHeaderTextColor = 0x7f010004;
        public static final int ptrListViewExtrasEnabled = 0x7f010010;
        public static final int ptrMode = 0x7f010006;
        public static final int ptrOverScroll = 0x7f01000b;
        public static final int ptrRefreshableViewBackground = 0x7f010002;
        public static final int ptrRotateDrawableWhilePulling = 0x7f010011;
        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000f;
        public static final int ptrShowIndicator = 0x7f010007;
        public static final int ptrSubHeaderTextAppearance = 0x7f01000d;
    }
    public static final class color {
        public static final int cal_circle = 0x7f05000e;
        public static final int cal_green = 0x7f05000c;
        public static final int cal_orange = 0x7f05000b;
        public static final int cal_write = 0x7f05000d;
        public static final int cusdialog_buttom_nomal = 0x7f050009;
        public static final int cusdialog_buttom_pressed = 0x7f05000a;
        public static final int cusdialog_top_nomal = 0x7f050008;
        public static final int loading_blue = 0x7f050005;
        public static final int loading_orange = 0x7f050006;
        public static final int loading_write = 0x7f050004;
        public static final int theme_bg_color = 0x7f050000;
        public static final int theme_line_gray_color = 0x7f050003;
        public static final int theme_text_color = 0x7f050001;
        public static final int theme_text_gray_color = 0x7f050002;
        public static final int translucent = 0x7f050007;
    }
    public static final class dimen {
        public static final int achart_bar_txt_size = 0x7f060006;
        public static final int achart_bar_width = 0x7f060004;
        public static final int achart_text_size = 0x7f060005;
        public static final int indicator_right_padding = 0x7f060007;
        public static final int re_edit_height = 0x7f060000;
        public static final int re_textsize = 0x7f060001;
        public static final int cusdialog_corner= 0x7f060002;
        public static final int indicator_corner_radius = 0x7f060008; 
        public static final int set_corner= 0x7f060003;
        public static final int header_footer_left_right_padding = 0x7f06000a;
        public static final int header_footer_top_bottom_padding = 0x7f06000b;
        public static final int indicator_internal_padding = 0x7f060009;
    }
    public static final class drawable {
        public static final int about_logo = 0x7f020000;
        public static final int alipay_log = 0x7f020001;
        public static final int app_animation = 0x7f020002;
        public static final int auth_code_bg = 0x7f020003;
        public static final int back = 0x7f020004;
        public static final int banner_bg = 0x7f020005;
        public static final int banner_bg1 = 0x7f020006;
        public static final int banner_bg2 = 0x7f020007;
        public static final int banner_bg5 = 0x7f020008;
        public static final int btn_sci_pl_selector = 0x7f020009;
        public static final int btn_selecter_default = 0x7f02000a;
        public static final int btn_selecter_selected = 0x7f02000b;
        public static final int btn_share_selector = 0x7f02000c;
        public static final int btn_sign_consult_selector = 0x7f02000d;
        public static final int btn_sign_def = 0x7f02000e;
        public static final int btn_sign_selected = 0x7f02000f;
        public static final int btn_theme_selector = 0x7f020010;
        public static final int cancelbtnbg = 0x7f020011;
        public static final int card_qh = 0x7f020012;
        public static final int card_sh = 0x7f020013;
        public static final int card_write = 0x7f020014;
        public static final int cashier_bg = 0x7f020015;
        public static final int cashier_center_selector = 0x7f020016;
        public static final int cashier_left_top_selector = 0x7f020017;
        public static final int cashier_right_top_selector = 0x7f020018;
        public static final int checkbox_select = 0x7f020019;
        public static final int checked = 0x7f02001a;
        public static final int clock = 0x7f02001b;
        public static final int coach_star_small_no = 0x7f02001c;
        public static final int coach_star_small_yes = 0x7f02001d;
        public static final int coachinfo_star_no = 0x7f02001e;
        public static final int coachinfo_star_yes = 0x7f02001f;
        public static final int comm_star_no = 0x7f020020;
        public static final int comm_star_ok = 0x7f020021;
        public static final int cost = 0x7f020022;
        public static final int course_kyy = 0x7f020023;
        public static final int course_selected = 0x7f020024;
        public static final int course_ygq = 0x7f020025;
        public static final int cusdialog_buttom_nomal = 0x7f020026;
        public static final int cusdialog_cancle = 0x7f020027;
        public static final int cusdialog_confirm = 0x7f020028;
        public static final int cusdialog_lbtn_bg = 0x7f020029;
        public static final int cusdialog_lbtn_nomal = 0x7f02002a;
        public static final int cusdialog_lbtn_pressed = 0x7f02002b;
        public static final int cusdialog_rbtn_bg = 0x7f02002c;
        public static final int cusdialog_rbtn_nomal = 0x7f02002d;
        public static final int cusdialog_rbtn_pressed = 0x7f02002e;
        public static final int cusdialog_top_nomal = 0x7f02002f;
        public static final int dashed = 0x7f020030;
        public static final int default_ptr_flip = 0x7f020031;
        public static final int defcoach = 0x7f020032;
        public static final int defheader = 0x7f020033;
        public static final int del_disable = 0x7f020034;
        public static final int del_enable = 0x7f020035;
        public static final int dialog = 0x7f020036;
        public static final int edit_bg = 0x7f020037;
        public static final int feiyong_c1 = 0x7f020038;
        public static final int feiyong_c2 = 0x7f020039;
        public static final int gps_point_a = 0x7f02003a;
        public static final int guide_1 = 0x7f02003b;
        public static final int guide_1_text = 0x7f02003c;
        public static final int guide_2 = 0x7f02003d;
        public static final int guide_2_text = 0x7f02003e;
        public static final int guide_3_btn = 0x7f02003f;
        public static final int guide_3_phone = 0x7f020040;
        public static final int guide_3_text = 0x7f020041;
        public static final int guide_3_text2 = 0x7f020042;
        public static final int guide_car = 0x7f020043;
        public static final int guide_point = 0x7f020044;
        public static final int hospital_icon = 0x7f020045;
        public static final int ic_delete = 0x7f020046;
        public static final int ic_launcher = 0x7f020047;
        public static final int idx_banner_cpw = 0x7f020048;
        public static final int idx_banner_text01 = 0x7f020049;
        public static final int idx_banner_text02 = 0x7f02004a;
        public static final int idx_banner_text03 = 0x7f02004b;
        public static final int idx_banner_text04 = 0x7f02004c;
        public static final int idx_home_free = 0x7f02004d;
        public static final int idx_home_gps = 0x7f02004e;
        public static final int idx_home_phone = 0x7f02004f;
        public static final int idx_home_price = 0x7f020050;
        public static final int idx_home_question = 0x7f020051;
        public static final int idx_home_sign = 0x7f020052;
        public static final int idx_map_overlay = 0x7f020053;
        public static final int idxhome_center_selector = 0x7f020054;
        public static final int idxhome_left_bottom_selector = 0x7f020055;
        public static final int idxhome_left_top_selector = 0x7f020056;
        public static final int idxhome_right_bottom_selector = 0x7f020057;
        public static final int idxhome_right_top_selector = 0x7f020058;
        public static final int idxkm1_selector = 0x7f020059;
        public static final int index_map_jl = 0x7f02005a;
        public static final int index_menu = 0x7f02005b;
        public static final int index_menu2 = 0x7f02005c;
        public static final int index_right_def = 0x7f02005d;
        public static final int index_school_icon = 0x7f02005e;
        public static final int indicator_arrow = 0x7f02005f;
        public static final int indicator_bg_bottom = 0x7f020060;
        public static final int indicator_bg_top = 0x7f020061;
        public static final int jizi_log = 0x7f020062;
        public static final int km1_top = 0x7f020063;
        public static final int listview_selector = 0x7f020064;
        public static final int loading_1 = 0x7f020065;
        public static final int loading_10 = 0x7f020066;
        public static final int loading_11 = 0x7f020067;
        public static final int loading_12 = 0x7f020068;
        public static final int loading_2 = 0x7f020069;
        public static final int loading_3 = 0x7f02006a;
        public static final int loading_4 = 0x7f02006b;
        public static final int loading_5 = 0x7f02006c;
        public static final int loading_6 = 0x7f02006d;
        public static final int loading_7 = 0x7f02006e;
        public static final int loading_8 = 0x7f02006f;
        public static final int loading_9 = 0x7f020070;
        public static final int loadingbg = 0x7f020071;
        public static final int menu_qb_def = 0x7f020072;
        public static final int menu_qb_select = 0x7f020073;
        public static final int menu_right_def = 0x7f020074;
        public static final int menu_right_select = 0x7f020075;
        public static final int menu_rw_def = 0x7f020076;
        public static final int menu_rw_select = 0x7f020077;
        public static final int menu_sub = 0x7f020078;
        public static final int menu_sz_def = 0x7f020079;
        public static final int menu_sz_select = 0x7f02007a;
        public static final int menu_ticket = 0x7f02007b;
        public static final int menu_wallet_def = 0x7f02007c;
        public static final int menu_xx_def = 0x7f02007d;
        public static final int menu_xx_select = 0x7f02007e;
        public static final int menubg = 0x7f02007f;
        public static final int money = 0x7f020080;
        public static final int nodata_small_2 = 0x7f020081;
        public static final int number_0 = 0x7f020082;
        public static final int number_1 = 0x7f020083;
        public static final int number_2 = 0x7f020084;
        public static final int number_3 = 0x7f020085;
        public static final int number_4 = 0x7f020086;
        public static final int number_5 = 0x7f020087;
        public static final int number_6 = 0x7f020088;
        public static final int number_7 = 0x7f020089;
        public static final int number_8 = 0x7f02008a;
        public static final int number_9 = 0x7f02008b;
        public static final int number_bg = 0x7f02008c;
        public static final int order_bg = 0x7f02008d;
        public static final int order_border = 0x7f02008e;
        public static final int order_clock = 0x7f02008f;
        public static final int order_dfk = 0x7f020090;
        public static final int order_fail = 0x7f020091;
        public static final int order_item_del_selector = 0x7f020092;
        public static final int order_jycg = 0x7f020093;
        public static final int order_money = 0x7f020094;
        public static final int order_ygq = 0x7f020095;
        public static final int order_yqx = 0x7f020096;
        public static final int point = 0x7f020097;
        public static final int q = 0x7f020098;
        public static final int q1 = 0x7f020099;
        public static final int q2 = 0x7f02009a;
        public static final int q3 = 0x7f02009b;
        public static final int q4 = 0x7f02009c;
        public static final int q_answer_disable = 0x7f02009d;
        public static final int q_answer_enable = 0x7f02009e;
        public static final int q_center = 0x7f02009f;
        public static final int q_collect_disable = 0x7f0200a0;
        public static final int q_collect_enable = 0x7f0200a1;
        public static final int q_img_fail = 0x7f0200a2;
        public static final int q_item_01 = 0x7f0200a3;
        public static final int q_item_02 = 0x7f0200a4;
        public static final int q_item_03 = 0x7f0200a5;
        public static final int q_item_04 = 0x7f0200a6;
        public static final int q_item_error = 0x7f0200a7;
        public static final int q_item_right = 0x7f0200a8;
        public static final int red_point = 0x7f0200a9;
        public static final int refresh = 0x7f0200aa;
        public static final int say_bg = 0x7f0200ab;
        public static final int sci_addr = 0x7f0200ac;
        public static final int sci_clock = 0x7f0200ad;
        public static final int sci_header = 0x7f0200ae;
        public static final int sci_pl_def = 0x7f0200af;
        public static final int sci_pl_selected = 0x7f0200b0;
        public static final int sci_state = 0x7f0200b1;
        public static final int sci_tel = 0x7f0200b2;
        public static final int share_btn_def = 0x7f0200b3;
        public static final int share_btn_selected = 0x7f0200b4;
        public static final int share_btn_selector = 0x7f0200b5;
        public static final int share_dialog_bg = 0x7f0200b6;
        public static final int share_more = 0x7f0200b7;
        public static final int share_pengyouquan = 0x7f0200b8;
        public static final int share_qq = 0x7f0200b9;
        public static final int share_qzone = 0x7f0200ba;
        public static final int share_sina = 0x7f0200bb;
        public static final int share_sms = 0x7f0200bc;
        public static final int share_wallet = 0x7f0200bd;
        public static final int share_weixin = 0x7f0200be;
        public static final int sign_ed = 0x7f0200bf;
        public static final int sign_live_bm = 0x7f0200c0;
        public static final int sign_live_zm = 0x7f0200c1;
        public static final int sign_pay = 0x7f0200c2;
        public static final int sign_photo = 0x7f0200c3;
        public static final int sign_taocan_gray_selector = 0x7f0200c4;
        public static final int sign_taocan_orange_selector = 0x7f0200c5;
        public static final int slass = 0x7f0200c6;
        public static final int star = 0x7f0200c7;
        public static final int star_big_def = 0x7f0200c8;
        public static final int star_big_selected = 0x7f0200c9;
        public static final int sub_tab_ed = 0x7f0200ca;
        public static final int sub_tab_ing = 0x7f0200cb;
        public static final int table = 0x7f0200cc;
        public static final int taocan_1 = 0x7f0200cd;
        public static final int taocan_2 = 0x7f0200ce;
        public static final int tel = 0x7f0200cf;
        public static final int tel_def = 0x7f0200d0;
        public static final int tel_selected = 0x7f0200d1;
        public static final int ticket_add_disable = 0x7f0200d2;
        public static final int ticket_add_enable = 0x7f0200d3;
        public static final int ticket_lose_disable = 0x7f0200d4;
        public static final int ticket_lose_enable = 0x7f0200d5;
        public static final int ticket_number = 0x7f0200d6;
        public static final int toast_error = 0x7f0200d7;
        public static final int toast_ok = 0x7f0200d8;
        public static final int trumpet = 0x7f0200d9;
        public static final int tv_nologin = 0x7f0200da;
        public static final int unchecked = 0x7f0200db;
        public static final int user_info_right = 0x7f0200dc;
        public static final int user_state = 0x7f0200dd;
        public static final int user_ticket_black = 0x7f0200de;
        public static final int user_ticket_green = 0x7f0200df;
        public static final int user_ticket_orange = 0x7f0200e0;
        public static final int userbg = 0x7f0200e1;
        public static final int wallet_account = 0x7f0200e2;
        public static final int wallet_balance = 0x7f0200e3;
        public static final int wallet_bg = 0x7f0200e4;
        public static final int wallet_wdz = 0x7f0200e5;
        public static final int wallet_ydz = 0x7f0200e6;
        public static final int wallet_zzz = 0x7f0200e7;
        public static final int wel_logo = 0x7f0200e8;
        public static final int wxpay_log = 0x7f0200e9;
        public static final int gray = 0x7f0200ea;
        public static final int write = 0x7f0200eb;
    }
    public static final class id {
        public static final int Button_TitleBar_Left = 0x7f070192;
        public static final int Button_TitleBar_Right = 0x7f070194;
        public static final int TextView_TitleBar_Title = 0x7f070193;
        public static final int TitleBar_RelativeLayout = 0x7f070191;
        public static final int about_right_01 = 0x7f07000f;
        public static final int about_right_02 = 0x7f070011;
        public static final int about_right_03 = 0x7f070013;
        public static final int about_right_04 = 0x7f070015;
        public static final int about_right_05 = 0x7f070017;
        public static final int about_right_06 = 0x7f07000d;
        public static final int about_rl_01 = 0x7f07000e;
        public static final int about_rl_02 = 0x7f070010;
        public static final int about_rl_03 = 0x7f070012;
        public static final int about_rl_04 = 0x7f070014;
        public static final int about_rl_05 = 0x7f070016;
        public static final int about_rl_06 = 0x7f07000c;
        public static final int account = 0x7f07002d;
        public static final int accountName = 0x7f07002e;
        public static final int accountRemark = 0x7f070031;
        public static final int accountState = 0x7f07002f;
        public static final int accountTime = 0x7f070030;
        public static final int account_name = 0x7f07001a;
        public static final int address = 0x7f0700c8;
        public static final int appVersion = 0x7f070124;
        public static final int app_nodata = 0x7f07002a;
        public static final int bar_left = 0x7f0700ab;
        public static final int bar_title = 0x7f0700ac;
        public static final int bbsContent = 0x7f070054;
        public static final int bmapView = 0x7f070095;
        public static final int both = 0x7f070003;
        public static final int btnAuthCode = 0x7f07001d;
        public static final int btnBbsSave = 0x7f070055;
        public static final int btnBind = 0x7f07001e;
        public static final int btnCancel = 0x7f07006f;
        public static final int btnConsult = 0x7f0700d3;
        public static final int btnExp = 0x7f070094;
        public static final int btnGuideStart = 0x7f07009f;
        public static final int btnKm1Finished = 0x7f0700bf;
        public static final int btnLogin = 0x7f0700d7;
        public static final int btnLogout = 0x7f070127;
        public static final int btnOrderCommit = 0x7f070059;
        public static final int btnPay = 0x7f070027;
        public static final int btnRegister = 0x7f07009c;
        public static final int btnShare = 0x7f070128;
        public static final int btnSign = 0x7f0700d4;
        public static final int btn_cancle = 0x7f07018d;
        public static final int btn_confirm = 0x7f07018f;
        public static final int btn_course_order_verify = 0x7f070081;
        public static final int btn_split = 0x7f07018e;
        public static final int c1 = 0x7f070165;
        public static final int c2 = 0x7f070166;
        public static final int carType = 0x7f070074;
        public static final int cardView = 0x7f0700c0;
        public static final int cash = 0x7f07002c;
        public static final int cash_listview = 0x7f070029;
        public static final int cashier_ll = 0x7f07001f;
        public static final int cashpay_account_alipay = 0x7f070025;
        public static final int cashsource = 0x7f07002b;
        public static final int cb_protocol = 0x7f07011e;
        public static final int cb_ticket = 0x7f07005a;
        public static final int co_ll_bottom = 0x7f070058;
        public static final int coachAge = 0x7f070038;
        public static final int coachBtnSub = 0x7f07003f;
        public static final int coachName = 0x7f070036;
        public static final int coachSex = 0x7f070037;
        public static final int coachWallet_listview = 0x7f070186;
        public static final int coach_address = 0x7f070048;
        public static final int coach_carType = 0x7f07003c;
        public static final int coach_eval = 0x7f07003d;
        public static final int coach_iv_header = 0x7f070035;
        public static final int coach_iv_right = 0x7f070045;
        public static final int coach_listview = 0x7f070044;
        public static final int coach_name = 0x7f070147;
        public static final int coach_no = 0x7f07003b;
        public static final int coach_phone = 0x7f0700c5;
        public static final int coach_server = 0x7f070047;
        public static final int coach_servercnt = 0x7f07003a;
        public static final int coach_star = 0x7f070039;
        public static final int coach_username = 0x7f070046;
        public static final int code = 0x7f07001c;
        public static final int courseDate = 0x7f070145;
        public static final int courseNum = 0x7f070080;
        public static final int coursePrice = 0x7f070073;
        public static final int courseState = 0x7f070146;
        public static final int course_bottom = 0x7f070077;
        public static final int course_date_selected = 0x7f07004a;
        public static final int course_fee_listview = 0x7f070157;
        public static final int course_name = 0x7f070161;
        public static final int course_order_listview = 0x7f07015d;
        public static final int course_selected = 0x7f07004e;
        public static final int course_state = 0x7f070070;
        public static final int course_sub_listview = 0x7f070144;
        public static final int coursesub_date = 0x7f070076;
        public static final int couser_date = 0x7f070049;
        public static final int dateCountDown = 0x7f07006e;
        public static final int disabled = 0x7f070004;
        public static final int et_account = 0x7f07001b;
        public static final int et_money = 0x7f070026;
        public static final int et_number = 0x7f07005e;
        public static final int eval_content = 0x7f070043;
        public static final int eval_listview = 0x7f07003e;
        public static final int eval_star = 0x7f070041;
        public static final int eval_time = 0x7f070042;
        public static final int exp_addr = 0x7f070089;
        public static final int exp_date = 0x7f07008c;
        public static final int exp_tel = 0x7f070091;
        public static final int exp_time = 0x7f07008f;
        public static final int expandlist = 0x7f070105;
        public static final int feeTime = 0x7f070158;
        public static final int fee_desc = 0x7f07015c;
        public static final int fee_money = 0x7f070159;
        public static final int fee_ticket = 0x7f07015a;
        public static final int finished = 0x7f070143;
        public static final int fl_inner = 0x7f0700f6;
        public static final int flip = 0x7f07000a;
        public static final int forget = 0x7f0700d8;
        public static final int gridView_AM = 0x7f070079;
        public static final int gridView_NIGHT = 0x7f07007f;
        public static final int gridView_PM = 0x7f07007c;
        public static final int gridView_time = 0x7f070082;
        public static final int gridview = 0x7f070000;
        public static final int guidePages = 0x7f07009e;
        public static final int hos_address = 0x7f0700a1;
        public static final int hos_name = 0x7f0700a0;
        public static final int hos_tel = 0x7f0700a2;
        public static final int idea = 0x7f0700a3;
        public static final int idx_banner_circle_01 = 0x7f0700ae;
        public static final int idx_banner_circle_02 = 0x7f0700af;
        public static final int idx_banner_circle_03 = 0x7f0700b0;
        public static final int idx_banner_circle_04 = 0x7f0700b1;
        public static final int idx_banner_circle_05 = 0x7f0700b2;
        public static final int idx_banner_circle_06 = 0x7f0700b3;
        public static final int idx_home_banner_bg = 0x7f0700a4;
        public static final int idx_home_banner_numberWheel = 0x7f0700a7;
        public static final int idx_home_banner_sign = 0x7f0700a6;
        public static final int idx_home_banner_text = 0x7f0700a5;
        public static final int idx_home_help_iv = 0x7f0700bb;
        public static final int idx_home_id_free = 0x7f0700b6;
        public static final int idx_home_id_gps = 0x7f0700b5;
        public static final int idx_home_id_help = 0x7f0700ba;
        public static final int idx_home_id_price = 0x7f0700b4;
        public static final int idx_home_id_sign = 0x7f0700b8;
        public static final int idx_home_iv_free = 0x7f0700b7;
        public static final int idx_home_iv_sign = 0x7f0700b9;
        public static final int idx_map_address = 0x7f0700a8;
        public static final int idx_map_distance = 0x7f0700a9;
        public static final int indexHome_viewPager = 0x7f0700ad;
        public static final int index_iv_header = 0x7f0700c3;
        public static final int info_bottom = 0x7f0700cc;
        public static final int ivPl = 0x7f070156;
        public static final int iv_account = 0x7f070019;
        public static final int iv_alpha = 0x7f0700cb;
        public static final int iv_health = 0x7f0700ce;
        public static final int iv_live = 0x7f0700d2;
        public static final int iv_photo = 0x7f0700d0;
        public static final int iv_selected = 0x7f070083;
        public static final int learnAddr = 0x7f070072;
        public static final int learnDate = 0x7f070071;
        public static final int leftBar = 0x7f0700bc;
        public static final int leftfragment = 0x7f0700db;
        public static final int linearLayout1 = 0x7f07009d;
        public static final int llTag = 0x7f070141;
        public static final int ll_about = 0x7f070122;
        public static final int ll_add = 0x7f07005f;
        public static final int ll_alipay = 0x7f070021;
        public static final int ll_am = 0x7f070078;
        public static final int ll_auth_hint = 0x7f070028;
        public static final int ll_btn = 0x7f07006d;
        public static final int ll_carType = 0x7f070164;
        public static final int ll_desc = 0x7f07015b;
        public static final int ll_hint1 = 0x7f070084;
        public static final int ll_hint2 = 0x7f070092;
        public static final int ll_hint3 = 0x7f070090;
        public static final int ll_hint4 = 0x7f070086;
        public static final int ll_idea = 0x7f070121;
        public static final int ll_jzfq = 0x7f070023;
        public static final int ll_login = 0x7f0700e3;
        public static final int ll_lose = 0x7f07005d;
        public static final int ll_message = 0x7f070126;
        public static final int ll_name = 0x7f0700de;
        public static final int ll_night = 0x7f07007e;
        public static final int ll_pay = 0x7f07013f;
        public static final int ll_phone = 0x7f070167;
        public static final int ll_pl_content = 0x7f070152;
        public static final int ll_pm = 0x7f07007b;
        public static final int ll_right = 0x7f070125;
        public static final int ll_right_01 = 0x7f070088;
        public static final int ll_right_02 = 0x7f07008b;
        public static final int ll_right_03 = 0x7f07008e;
        public static final int ll_right_04 = 0x7f070173;
        public static final int ll_right_05 = 0x7f070179;
        public static final int ll_right_06 = 0x7f070176;
        public static final int ll_right_07 = 0x7f07017e;
        public static final int ll_right_08 = 0x7f07017c;
        public static final int ll_sign = 0x7f070140;
        public static final int ll_state = 0x7f0700e1;
        public static final int ll_state_bm = 0x7f070178;
        public static final int ll_ticket = 0x7f07005c;
        public static final int ll_version = 0x7f070123;
        public static final int ll_wxpay = 0x7f070022;
        public static final int loading_text = 0x7f070190;
        public static final int manualOnly = 0x7f070005;
        public static final int mapAddress = 0x7f070162;
        public static final int menu_fee = 0x7f0700e5;
        public static final int menu_iv_header = 0x7f0700dd;
        public static final int menu_message = 0x7f0700e7;
        public static final int menu_name = 0x7f0700df;
        public static final int menu_order = 0x7f0700e6;
        public static final int menu_setting = 0x7f0700e8;
        public static final int menu_sub = 0x7f0700e4;
        public static final int menu_username = 0x7f0700e0;
        public static final int message_listview = 0x7f0700e9;
        public static final int money = 0x7f070020;
        public static final int msgDescription = 0x7f0700ef;
        public static final int msgTime = 0x7f0700ee;
        public static final int msgTitle = 0x7f0700ed;
        public static final int msg_name = 0x7f0700ea;
        public static final int msg_time = 0x7f0700eb;
        public static final int msg_title = 0x7f0700ec;
        public static final int my_content = 0x7f070155;
        public static final int my_star = 0x7f070153;
        public static final int name = 0x7f070163;
        public static final int noFinish = 0x7f070142;
        public static final int nodata_text = 0x7f07010a;
        public static final int notification_icon = 0x7f0700f0;
        public static final int notification_text = 0x7f0700f2;
        public static final int notification_time = 0x7f0700f3;
        public static final int notification_title = 0x7f0700f1;
        public static final int orderDate = 0x7f070069;
        public static final int orderGoods = 0x7f07015f;
        public static final int orderMoney = 0x7f070160;
        public static final int orderState = 0x7f07006a;
        public static final int orderTime = 0x7f07015e;
        public static final int order_addr = 0x7f070066;
        public static final int order_bottom = 0x7f070056;
        public static final int order_date = 0x7f070064;
        public static final int order_del = 0x7f070063;
        public static final int order_list_bottom = 0x7f070057;
        public static final int order_money = 0x7f070067;
        public static final int order_time = 0x7f070065;
        public static final int orderinfo_bottom = 0x7f07006c;
        public static final int orderinfo_listview = 0x7f07006b;
        public static final int ordermoney = 0x7f07013e;
        public static final int orderno = 0x7f070068;
        public static final int ordertime = 0x7f07013d;
        public static final int page = 0x7f0700c9;
        public static final int pageCount = 0x7f0700ca;
        public static final int pager = 0x7f0700fb;
        public static final int passwd = 0x7f070168;
        public static final int password = 0x7f070098;
        public static final int password2 = 0x7f07009a;
        public static final int password_del = 0x7f070099;
        public static final int password_del2 = 0x7f07009b;
        public static final int payMoney = 0x7f070062;
        public static final int payState = 0x7f07013c;
        public static final int phone = 0x7f070096;
        public static final int phone_del = 0x7f070097;
        public static final int plTime = 0x7f070154;
        public static final int popup_listview = 0x7f0700f4;
        public static final int poput_text = 0x7f0700f5;
        public static final int progress = 0x7f070197;
        public static final int pullDownFromTop = 0x7f070006;
        public static final int pullFromEnd = 0x7f070007;
        public static final int pullFromStart = 0x7f070008;
        public static final int pullUpFromBottom = 0x7f070009;
        public static final int pull_to_refresh_image = 0x7f0700f7;
        public static final int pull_to_refresh_progress = 0x7f0700f8;
        public static final int pull_to_refresh_sub_text = 0x7f0700fa;
        public static final int pull_to_refresh_text = 0x7f0700f9;
        public static final int q_img = 0x7f07010c;
        public static final int q_item = 0x7f07010e;
        public static final int q_iv_answer = 0x7f0700fe;
        public static final int q_iv_collect = 0x7f070101;
        public static final int q_iv_img = 0x7f07010d;
        public static final int q_iv_item_01 = 0x7f070110;
        public static final int q_iv_item_02 = 0x7f070113;
        public static final int q_iv_item_03 = 0x7f070116;
        public static final int q_iv_item_04 = 0x7f070119;
        public static final int q_ll_answer = 0x7f0700fd;
        public static final int q_ll_collect = 0x7f070100;
        public static final int q_ll_error = 0x7f070103;
        public static final int q_ll_item_01 = 0x7f07010f;
        public static final int q_ll_item_02 = 0x7f070112;
        public static final int q_ll_item_03 = 0x7f070115;
        public static final int q_ll_item_04 = 0x7f070118;
        public static final int q_title = 0x7f07010b;
        public static final int q_tv_answer = 0x7f0700ff;
        public static final int q_tv_collect = 0x7f070102;
        public static final int q_tv_error = 0x7f070104;
        public static final int q_tv_explain = 0x7f07011b;
        public static final int q_tv_item_01 = 0x7f070111;
        public static final int q_tv_item_02 = 0x7f070114;
        public static final int q_tv_item_03 = 0x7f070117;
        public static final int q_tv_item_04 = 0x7f07011a;
        public static final int qc_img = 0x7f070107;
        public static final int qc_title = 0x7f070106;
        public static final int qc_two_number = 0x7f070109;
        public static final int qc_two_title = 0x7f070108;
        public static final int question_bottom = 0x7f0700fc;
        public static final int recommendCode = 0x7f07011c;
        public static final int recommend_del = 0x7f07011d;
        public static final int rightBar = 0x7f0700bd;
        public static final int rightfragment = 0x7f0700dc;
        public static final int rlAccount = 0x7f070024;
        public static final int rlAddr = 0x7f070087;
        public static final int rlAddress = 0x7f070172;
        public static final int rlBtn = 0x7f070093;
        public static final int rlDate = 0x7f07008a;
        public static final int rlName = 0x7f07016c;
        public static final int rlPhone = 0x7f07016e;
        public static final int rlTime = 0x7f07008d;
        public static final int rl_addr = 0x7f070132;
        public static final int rl_border = 0x7f0700c1;
        public static final int rl_carType = 0x7f070133;
        public static final int rl_health = 0x7f0700cd;
        public static final int rl_live = 0x7f0700d1;
        public static final int rl_photo = 0x7f0700cf;
        public static final int rl_st009 = 0x7f07017b;
        public static final int rl_top = 0x7f0700c2;
        public static final int rl_user_carType = 0x7f070175;
        public static final int rl_wallet = 0x7f070170;
        public static final int rlbg = 0x7f0700aa;
        public static final int rotate = 0x7f07000b;
        public static final int sci_001 = 0x7f070148;
        public static final int sci_002 = 0x7f07014a;
        public static final int sci_003 = 0x7f07014c;
        public static final int sci_004 = 0x7f07014e;
        public static final int sci_005 = 0x7f070150;
        public static final int sci_addr = 0x7f07014f;
        public static final int sci_coach = 0x7f07014b;
        public static final int sci_date = 0x7f070149;
        public static final int sci_state = 0x7f070151;
        public static final int sci_tel = 0x7f07014d;
        public static final int scrollview = 0x7f070002;
        public static final int servercnt = 0x7f070075;
        public static final int setting_title_month = 0x7f070033;
        public static final int sign_order_bottom = 0x7f07013b;
        public static final int sign_taocan_iv_bg = 0x7f070139;
        public static final int sign_taocan_iv_fq = 0x7f070136;
        public static final int sign_taocan_rl_bg = 0x7f070137;
        public static final int sign_taocan_rl_fq = 0x7f070134;
        public static final int sign_taocan_tv_bg = 0x7f070138;
        public static final int sign_taocan_tv_fq = 0x7f070135;
        public static final int sign_tuition = 0x7f07013a;
        public static final int slidingpanellayout = 0x7f0700da;
        public static final int social_contrainer = 0x7f07012a;
        public static final int social_root = 0x7f070129;
        public static final int social_title = 0x7f07012b;
        public static final int socialize_more = 0x7f070131;
        public static final int socialize_qq = 0x7f07012f;
        public static final int socialize_qzone = 0x7f070130;
        public static final int socialize_sina = 0x7f07012e;
        public static final int socialize_wechat = 0x7f07012c;
        public static final int socialize_wxcircle = 0x7f07012d;
        public static final int star_01 = 0x7f07004f;
        public static final int star_02 = 0x7f070050;
        public static final int star_03 = 0x7f070051;
        public static final int star_04 = 0x7f070052;
        public static final int star_05 = 0x7f070053;
        public static final int studentName = 0x7f070040;
        public static final int subDate = 0x7f0700c6;
        public static final int subTime = 0x7f0700c7;
        public static final int sumMoney = 0x7f070061;
        public static final int textView1 = 0x7f0700c4;
        public static final int ticket_desc = 0x7f070185;
        public static final int titleBarCenter = 0x7f070180;
        public static final int titleBarLeft = 0x7f070032;
        public static final int titleBarRight = 0x7f070034;
        public static final int toast_ll = 0x7f070195;
        public static final int toast_show_text = 0x7f070196;
        public static final int tvHint = 0x7f070085;
        public static final int tvProtocol = 0x7f07011f;
        public static final int tvTicket = 0x7f070060;
        public static final int tv_account = 0x7f070184;
        public static final int tv_balance = 0x7f070182;
        public static final int tv_course_price = 0x7f07004c;
        public static final int tv_course_state = 0x7f07004d;
        public static final int tv_course_sub = 0x7f07004b;
        public static final int tv_km1 = 0x7f0700be;
        public static final int tv_message = 0x7f07018c;
        public static final int tv_protocol = 0x7f070120;
        public static final int tv_ticket = 0x7f07005b;
        public static final int userAddress = 0x7f070174;
        public static final int userName = 0x7f07016d;
        public static final int userPhone = 0x7f07016f;
        public static final int userRegister = 0x7f0700d9;
        public static final int userSt001 = 0x7f07017a;
        public static final int userSt005 = 0x7f07017f;
        public static final int userSt006 = 0x7f070177;
        public static final int userSt009 = 0x7f07017d;
        public static final int userTicket = 0x7f070171;
        public static final int user_iv_header = 0x7f070169;
        public static final int user_name = 0x7f07016a;
        public static final int user_phone = 0x7f07016b;
        public static final int user_state = 0x7f0700e2;
        public static final int username = 0x7f0700d5;
        public static final int username_del = 0x7f0700d6;
        public static final int view_am = 0x7f07007a;
        public static final int view_pm = 0x7f07007d;
        public static final int wallet_account = 0x7f070183;
        public static final int wallet_cash = 0x7f070189;
        public static final int wallet_remark = 0x7f07018a;
        public static final int wallet_source = 0x7f070188;
        public static final int wallet_ticket = 0x7f070181;
        public static final int wallet_time = 0x7f070187;
        public static final int webView = 0x7f070018;
        public static final int webview = 0x7f070001;
        public static final int wel_version = 0x7f07018b;
    }
    public static final class layout {
        public static final int about = 0x7f030000;
        public static final int bestjizifenqi = 0x7f030001;
        public static final int bindaccount = 0x7f030002;
        public static final int cashier = 0x7f030003;
        public static final int cashierorder = 0x7f030004;
        public static final int cashpay = 0x7f030005;
        public static final int cashpay_item = 0x7f030006;
        public static final int coachinfo = 0x7f030007;
        public static final int coachinfo_item = 0x7f030008;
        public static final int coachlist = 0x7f030009;
        public static final int coachlist_item = 0x7f03000a;
        public static final int cost = 0x7f03000b;
        public static final int course_date_item = 0x7f03000c;
        public static final int course_item = 0x7f03000d;
        public static final int coursebbs = 0x7f03000e;
        public static final int courseorder = 0x7f03000f;
        public static final int courseorder_item = 0x7f030010;
        public static final int courseorderinfo = 0x7f030011;
        public static final int courseorderinfo_item = 0x7f030012;
        public static final int coursesub = 0x7f030013;
        public static final int exp_popu = 0x7f030014;
        public static final int exp_time = 0x7f030015;
        public static final int experience = 0x7f030016;
        public static final int experiencemap = 0x7f030017;
        public static final int forget = 0x7f030018;
        public static final int guide = 0x7f030019;
        public static final int guide_page1 = 0x7f03001a;
        public static final int guide_page2 = 0x7f03001b;
        public static final int guide_page3 = 0x7f03001c;
        public static final int health = 0x7f03001d;
        public static final int help = 0x7f03001e;
        public static final int hospital_map_pop = 0x7f03001f;
        public static final int idea = 0x7f030020;
        public static final int index = 0x7f030021;
        public static final int index_home_banner_item = 0x7f030022;
        public static final int index_map_pop = 0x7f030023;
        public static final int indexhome = 0x7f030024;
        public static final int indexkm1 = 0x7f030025;
        public static final int indexsign = 0x7f030026;
        public static final int indexsign_item = 0x7f030027;
        public static final int informaction = 0x7f030028;
        public static final int live = 0x7f030029;
        public static final int login = 0x7f03002a;
        public static final int main = 0x7f03002b;
        public static final int menu = 0x7f03002c;
        public static final int message = 0x7f03002d;
        public static final int message_item = 0x7f03002e;
        public static final int messagedetal = 0x7f03002f;
        public static final int notification_custom_builder = 0x7f030030;
        public static final int pay_result = 0x7f030031;
        public static final int photo = 0x7f030032;
        public static final int popup = 0x7f030033;
        public static final int popup_item = 0x7f030034;
        public static final int protocol = 0x7f030035;
        public static final int pull_to_refresh_header_horizontal = 0x7f030036;
        public static final int pull_to_refresh_header_vertical = 0x7f030037;
        public static final int question = 0x7f030038;
        public static final int questionclassify = 0x7f030039;
        public static final int questionclassify_one_item = 0x7f03003a;
        public static final int questionclassify_two_item = 0x7f03003b;
        public static final int questioncollect = 0x7f03003c;
        public static final int questionfragment = 0x7f03003d;
        public static final int register = 0x7f03003e;
        public static final int setting = 0x7f03003f;
        public static final int share = 0x7f030040;
        public static final int share_dialog = 0x7f030041;
        public static final int signmap = 0x7f030042;
        public static final int signnotice = 0x7f030043;
        public static final int signorder = 0x7f030044;
        public static final int signsuccess = 0x7f030045;
        public static final int studentcourse = 0x7f030046;
        public static final int studentcourse_item = 0x7f030047;
        public static final int studentcourseinfo = 0x7f030048;
        public static final int studentfee = 0x7f030049;
        public static final int studentfee_item = 0x7f03004a;
        public static final int studentorder = 0x7f03004b;
        public static final int studentorder_item = 0x7f03004c;
        public static final int studentorder_sub_item = 0x7f03004d;
        public static final int trainaddressmap = 0x7f03004e;
        public static final int upduserinfo = 0x7f03004f;
        public static final int userinfo = 0x7f030050;
        public static final int wallet = 0x7f030051;
        public static final int wallet_item = 0x7f030052;
        public static final int welcome = 0x7f030053;
        public static final int yha_dialog = 0x7f030054;
        public static final int yha_loadingdialog = 0x7f030055;
        public static final int yha_loadingdialog2 = 0x7f030056;
        public static final int yha_titlebar = 0x7f030057;
        public static final int yha_toast = 0x7f030058;
        public static final int yha_toast2 = 0x7f030059;
        public static final int yha_version = 0x7f03005a;
    }
    public static final class string {
        /** Default app name
         */
        public static final int app_name = 0x7f080000;
        public static final int newUpdateAvailable = 0x7f080001;
        public static final int dialogPositiveButton = 0x7f080002;
        public static final int dialogNegativeButton = 0x7f080003;
        public static final int app_no_new_update = 0x7f080004;
        public static final int download_progress = 0x7f080005;
        public static final int download_success = 0x7f080006;
        public static final int pull_to_refresh_pull_label = 0x7f080007;
        public static final int pull_to_refresh_release_label = 0x7f080008;
        public static final int pull_to_refresh_refreshing_label = 0x7f080009;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f08000a;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f08000b;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f08000c;
    }
    public static final class style {
        public static final int PopupAnimationBottom = 0x7f090007;
        public static final int YHACustomTheme = 0x7f090002;
        public static final int YHACustomWindowTitleBackground = 0x7f090003;
        public static final int YHADialog = 0x7f090006;
        public static final int YHANoTitle = 0x7f090000;
        public static final int YHAPopupAnimation = 0x7f090005;
        public static final int YHASelectorDialog = 0x7f090004;
        public static final int share_Transparent = 0x7f090009;
        public static final int share_style = 0x7f090008;
        public static final int translucent = 0x7f090001;
    }
    public static final class styleable {
        /**  Attributes that can be used with a CircleImageView.
         	<p>Includes the following attributes:</p>
         	<table>
         	<colgroup align="left" />
         	<colgroup align="left" />
         	<tr><th>Attribute</th><th>Description</th></tr>
         	<tr><td><code>{@link #CircleImageView_border_color com.valtarex.student:border_color}</code></td><td></td></tr>
         	<tr><td><code>{@link #CircleImageView_border_width com.valtarex.student:border_width}</code></td><td></td></tr>
         	</table>
         	@see #CircleImageView_border_color
         	@see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010000, 0x7f010001
        };
        /**  The color of the circle border 
         	@attr description
         */
        public static final int CircleImageView_border_color = 1;
        /**  Width of the colored border 
         	@attr description
         */
        public static final int CircleImageView_border_width = 0;
        /**  Attributes that can be used with a PullToRefresh.
         	<p>Includes the following attributes:</p>
         	<table>
         	<colgroup align="left" />
         	<colgroup align="left" />
         	<tr><th>Attribute</th><th>Description</th></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.valtarex.student:ptrAdapterViewBackground}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.valtarex.student:ptrAnimationStyle}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrDrawable com.valtarex.student:ptrDrawable}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.valtarex.student:ptrDrawableBottom}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.valtarex.student:ptrDrawableEnd}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.valtarex.student:ptrDrawableStart}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.valtarex.student:ptrDrawableTop}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.valtarex.student:ptrHeaderBackground}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.valtarex.student:ptrHeaderSubTextColor}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.valtarex.student:ptrHeaderTextAppearance}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.valtarex.student:ptrHeaderTextColor}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.valtarex.student:ptrListViewExtrasEnabled}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrMode com.valtarex.student:ptrMode}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrOverScroll com.valtarex.student:ptrOverScroll}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.valtarex.student:ptrRefreshableViewBackground}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.valtarex.student:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.valtarex.student:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.valtarex.student:ptrShowIndicator}</code></td><td></td></tr>
         	<tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.valtarex.student:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
         	</table>
         	@see #PullToRefresh_ptrAdapterViewBackground
         	@see #PullToRefresh_ptrAnimationStyle
         	@see #PullToRefresh_ptrDrawable
         	@see #PullToRefresh_ptrDrawableBottom
         	@see #PullToRefresh_ptrDrawableEnd
         	@see #PullToRefresh_ptrDrawableStart
         	@see #PullToRefresh_ptrDrawableTop
         	@see #PullToRefresh_ptrHeaderBackground
         	@see #PullToRefresh_ptrHeaderSubTextColor
         	@see #PullToRefresh_ptrHeaderTextAppearance
         	@see #PullToRefresh_ptrHeaderTextColor
         	@see #PullToRefresh_ptrListViewExtrasEnabled
         	@see #PullToRefresh_ptrMode
         	@see #PullToRefresh_ptrOverScroll
         	@see #PullToRefresh_ptrRefreshableViewBackground
         	@see #PullToRefresh_ptrRotateDrawableWhilePulling
         	@see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         	@see #PullToRefresh_ptrShowIndicator
         	@see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
            0x7f010012, 0x7f010013, 0x7f010014
        };
        /**  {@link com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase} Style options. 
         	@attr description
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**  Style of Animation should be used displayed when pulling. 
         	@attr description
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**  Drawable to use as Loading Indicator. Changes both Header and Footer. 
         	@attr description
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**  Drawable to use as the Bottom Loading Indicator. Only Used in Dual Mode (Overrides ptrDrawable) 
         	@attr description
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**  Drawable to use as the End Loading Indicator. Used in LTR locales (Overrides ptrDrawable) 
         	@attr description
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**  Drawable to use as the Start Loading Indicator. Used in RTL locales (Overrides ptrDrawable) 
         	@attr description
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**  Drawable to use as the Top Loading Indicator. Only Used in Dual Mode (Overrides ptrDrawable) 
         	@attr description
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**  Background drawable to use for the Header and Footer Loading Views 
         	@attr description
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**  Text Color of sub-header in header of View 
         	@attr description
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**  Style of text to be displayed in header and footer. 
         	@attr description
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**  Text Color of text in header of View 
         	@attr description
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**  Whether the ListView should have Extras enabled. This allows the PullToRefreshListView to details whether the Header Loading View and Footer Loading Views will appear. This allows the View to be perfect for all instances. Default value is true. Only use when the <code>Mode</code> ({@link #PullToRefresh_ptrMode}) is set to 'both' 
         	@attr description
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**  Whether the Indicator Views should rotate when being pulled. Default is true. 
         	@attr description
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**  Whether interacting with the Pull-to-Refresh controls via the Touch Event system should be enabled. Useful when non-PullToRefresh content is included inside the View. Default value is true. 
         	@attr description
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**  Whether to show the Loading Indicator(s) while the view is refreshing 
         	@attr description
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**  Style of text in the sub-header. If this value is not set, it will default to the style specified in ptrHeaderTextAppearance. 
         	@attr description
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    };
}
