package at.talrilia.peter.curvecrash;

/** Application-specific resources. */
public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int black = 0x7f070000;
    }

    public static final class dimen {
        /**  Height/Width of the panel with SV rectangle 
         */
        public static final int ambilwarna_hsvHeight = 0x7f050000;
        public static final int ambilwarna_hsvWidth = 0x7f050001;
        /**  Width of the hue rectangle 
         */
        public static final int ambilwarna_hueWidth = 0x7f050002;
        /**  Space between the views 
         */
        public static final int ambilwarna_spacer = 0x7f050003;
    }

    public static final class anim {
        public static final int fadein = 0x7f040000;
        public static final int fadeout = 0x7f040001;
    }

    public static final class array {
        public static final int settings_curve_radius = 0x7f060002;
        public static final int settings_curve_radius_values = 0x7f060003;
        public static final int settings_curve_speed = 0x7f060004;
        public static final int settings_curve_speed_values = 0x7f060005;
        public static final int settings_curve_gap_frequency = 0x7f060006;
        public static final int settings_curve_gap_frequency_values = 0x7f060007;
        public static final int settings_curve_gap_size = 0x7f060008;
        public static final int settings_curve_gap_size_values = 0x7f060009;
        public static final int settings_curve_thickness = 0x7f060000;
        public static final int settings_curve_thickness_values = 0x7f060001;
        public static final int settings_powerups_duration_effect = 0x7f06000a;
        public static final int settings_powerups_duration_effect_values = 0x7f06000b;
        public static final int settings_powerups_frequency = 0x7f06000c;
        public static final int settings_powerups_frequency_values = 0x7f06000d;
        public static final int settings_game_lifes_per_round = 0x7f06000e;
        public static final int settings_game_lifes_per_round_values = 0x7f06000f;
    }

    public static final class drawable {
        public static final int ambilwarna_arrow_down = 0x7f020000;
        public static final int ambilwarna_arrow_right = 0x7f020001;
        public static final int ambilwarna_cursor = 0x7f020002;
        public static final int ambilwarna_hue = 0x7f020003;
        /**  Picker target 
         */
        public static final int ambilwarna_target = 0x7f020004;
        public static final int background_default = 0x7f020005;
        public static final int but = 0x7f020006;
        public static final int but_a = 0x7f020007;
        public static final int change_control = 0x7f020008;
        public static final int clear_gamefield = 0x7f020009;
        public static final int crash = 0x7f02000a;
        public static final int curvecrash = 0x7f02000b;
        public static final int curvecrash_text = 0x7f02000c;
        public static final int dead = 0x7f02000d;
        public static final int faster = 0x7f02000e;
        public static final int ghost = 0x7f02000f;
        public static final int green = 0x7f020010;
        public static final int leaderboard = 0x7f020011;
        public static final int life = 0x7f020012;
        public static final int logo = 0x7f020013;
        public static final int logo_black = 0x7f020014;
        public static final int mm_advanced_game = 0x7f020015;
        public static final int mm_crash = 0x7f020016;
        public static final int mm_fast_game = 0x7f020017;
        public static final int mm_fblogo = 0x7f020018;
        public static final int mm_pref = 0x7f020019;
        public static final int mm_training = 0x7f02001a;
        public static final int more_powerups = 0x7f02001b;
        public static final int pause = 0x7f02001c;
        public static final int radioactivity = 0x7f02001d;
        public static final int random = 0x7f02001e;
        public static final int red = 0x7f02001f;
        public static final int slower = 0x7f020020;
        public static final int stop = 0x7f020021;
        public static final int thicker = 0x7f020022;
        public static final int thinner = 0x7f020023;
        public static final int yellow = 0x7f020024;
    }

    public static final class id {
        public static final int advanced_game_header_text_id = 0x7f0a0002;
        public static final int advanced_game_player_active = 0x7f0a0015;
        public static final int advanced_game_player_button = 0x7f0a0018;
        public static final int advanced_game_player_icon = 0x7f0a0016;
        public static final int advanced_game_player_text = 0x7f0a0017;
        public static final int ambilwarna_cursor = 0x7f0a000f;
        public static final int ambilwarna_dialogView = 0x7f0a000b;
        public static final int ambilwarna_pref_widget_kotak = 0x7f0a0014;
        public static final int ambilwarna_state = 0x7f0a0011;
        public static final int ambilwarna_target = 0x7f0a0010;
        public static final int ambilwarna_viewContainer = 0x7f0a000c;
        public static final int ambilwarna_viewHue = 0x7f0a000e;
        public static final int ambilwarna_viewSatBri = 0x7f0a000d;
        public static final int ambilwarna_warnaBaru = 0x7f0a0013;
        public static final int ambilwarna_warnaLama = 0x7f0a0012;
        public static final int button1 = 0x7f0a0005;
        public static final int button_open = 0x7f0a0001;
        public static final int con_email = 0x7f0a0009;
        public static final int imageView1 = 0x7f0a0006;
        public static final int imageView2 = 0x7f0a0007;
        public static final int imgIcon = 0x7f0a001a;
        public static final int layout_view_advanced_game = 0x7f0a0000;
        public static final int list_view_advanced_game = 0x7f0a0003;
        public static final int list_view_main_menu = 0x7f0a000a;
        public static final int quantity_players = 0x7f0a0004;
        public static final int tableLayout1 = 0x7f0a0008;
        public static final int txtHeader = 0x7f0a0019;
        public static final int txtTitle = 0x7f0a001b;
    }

    public static final class layout {
        public static final int activity_advanced_game = 0x7f030000;
        public static final int activity_base_settings = 0x7f030001;
        public static final int activity_curve_runner_settings = 0x7f030002;
        public static final int activity_fast_game = 0x7f030003;
        public static final int activity_impressum = 0x7f030004;
        public static final int activity_main_menu = 0x7f030005;
        public static final int activity_splash = 0x7f030006;
        public static final int ambilwarna_dialog = 0x7f030007;
        public static final int ambilwarna_pref_widget = 0x7f030008;
        public static final int list_view_advanced_game_row = 0x7f030009;
        public static final int list_view_main_menu_header_row = 0x7f03000a;
        public static final int list_view_main_menu_row = 0x7f03000b;
    }

    public static final class string {
        public static final int advanced_game_header_choosed_players = 0x7f08004c;
        public static final int advanced_game_header_max_8_players = 0x7f08004b;
        public static final int advanced_game_header_min_2_players = 0x7f08004a;
        public static final int app_name = 0x7f080000;
        public static final int choose_button_left = 0x7f080015;
        public static final int choose_button_right = 0x7f080016;
        public static final int curve_runner_settings_color = 0x7f080048;
        public static final int curve_runner_settings_header = 0x7f080045;
        public static final int curve_runner_settings_name = 0x7f080046;
        public static final int curve_runner_settings_summary_color = 0x7f080049;
        public static final int curve_runner_settings_summary_name = 0x7f080047;
        /**  Play screen 
         */
        public static final int game_over = 0x7f080013;
        public static final int goal_text = 0x7f080011;
        public static final int goal_text_diff = 0x7f080012;
        public static final int impressum_con_desc = 0x7f08000c;
        public static final int impressum_con_info = 0x7f08000d;
        /**  Impressum Screen 
         */
        public static final int impressum_dev_desc = 0x7f080008;
        public static final int impressum_dev_info = 0x7f080009;
        public static final int impressum_ver_desc = 0x7f08000a;
        public static final int impressum_ver_info = 0x7f08000b;
        public static final int main_menu_advanced_game = 0x7f080019;
        public static final int main_menu_facebook = 0x7f08001d;
        public static final int main_menu_fast_game = 0x7f080018;
        /**  Main Menu 
         */
        public static final int main_menu_header = 0x7f080017;
        public static final int main_menu_impressum = 0x7f08001c;
        public static final int main_menu_settings = 0x7f08001b;
        public static final int main_menu_training = 0x7f08001a;
        public static final int player_string = 0x7f08004d;
        public static final int player_wins = 0x7f080014;
        public static final int settings_curve = 0x7f080023;
        public static final int settings_curve_gap_frequency = 0x7f08002e;
        public static final int settings_curve_gap_frequency_summary = 0x7f08002f;
        public static final int settings_curve_gap_regularly = 0x7f08002c;
        public static final int settings_curve_gap_regularly_summary = 0x7f08002d;
        public static final int settings_curve_gap_size = 0x7f080030;
        public static final int settings_curve_gap_size_summary = 0x7f080031;
        public static final int settings_curve_gap_status = 0x7f08002a;
        public static final int settings_curve_gap_status_summary = 0x7f08002b;
        public static final int settings_curve_radius = 0x7f080026;
        public static final int settings_curve_radius_summary = 0x7f080027;
        public static final int settings_curve_speed = 0x7f080028;
        public static final int settings_curve_speed_summary = 0x7f080029;
        public static final int settings_curve_thickness = 0x7f080024;
        public static final int settings_curve_thickness_summary = 0x7f080025;
        public static final int settings_game = 0x7f08001e;
        public static final int settings_game_field = 0x7f080039;
        public static final int settings_game_field_background_color = 0x7f08003a;
        public static final int settings_game_field_background_color_summary = 0x7f08003b;
        public static final int settings_game_field_background_default = 0x7f08003c;
        public static final int settings_game_field_background_default_summary = 0x7f08003d;
        public static final int settings_game_field_wall_color = 0x7f080040;
        public static final int settings_game_field_wall_color_summary = 0x7f080041;
        public static final int settings_game_field_wall_is_enabled = 0x7f08003e;
        public static final int settings_game_field_wall_is_enabled_summary = 0x7f08003f;
        public static final int settings_game_lifes_per_round = 0x7f080021;
        public static final int settings_game_lifes_per_round_summary = 0x7f080022;
        public static final int settings_game_points = 0x7f08001f;
        public static final int settings_game_points_summary = 0x7f080020;
        public static final int settings_powerups = 0x7f080032;
        public static final int settings_powerups_duration_effect = 0x7f080037;
        public static final int settings_powerups_duration_effect_summary = 0x7f080038;
        public static final int settings_powerups_frequency = 0x7f080035;
        public static final int settings_powerups_frequency_summary = 0x7f080036;
        public static final int settings_powerups_status = 0x7f080033;
        public static final int settings_powerups_status_summary = 0x7f080034;
        public static final int settings_reset_category_name = 0x7f080042;
        public static final int settings_reset_name = 0x7f080043;
        public static final int settings_reset_name_summary = 0x7f080044;
        public static final int start_button = 0x7f08000e;
        public static final int start_next_round = 0x7f08000f;
        public static final int start_game_again = 0x7f080010;
        /**  UI 
         */
        public static final int title_activity_advanced_game = 0x7f080003;
        public static final int title_activity_base_settings = 0x7f080005;
        public static final int title_activity_curve_runner_settings = 0x7f080006;
        public static final int title_activity_impressum = 0x7f080007;
        public static final int title_activity_main_menu = 0x7f080001;
        public static final int title_activity_start = 0x7f080002;
        public static final int title_activity_training = 0x7f080004;
    }

    public static final class style {
        /** 
        Base application theme for API 11+. This theme completely replaces
        AppBaseTheme from res/values/styles.xml on API 11+ devices.
    
         API 11 theme customizations can go here. 
         */
        public static final int AppBaseTheme = 0x7f090000;
        /** Application theme. 
         */
        public static final int AppTheme = 0x7f090001;
        public static final int Fade = 0x7f090002;
        public static final int FadeIn = 0x7f090003;
        public static final int FadeOut = 0x7f090004;
    }
}
