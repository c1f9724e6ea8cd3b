/*
 * Holds a flat table of named int constants so that other code can refer to each identifier by
 * name instead of by raw number. Nothing is computed at run time: each field has one fixed literal
 * value, and the values rise from the first field to the last.
 */
package com.lanronor.verificationcodeedit;

/**
 * Every field is a static final int set from a literal, so the Java compiler copies each value
 * into any class that reads it; a changed number here has no effect on those callers until they
 * are recompiled too.
 */
public final class ResourceIds {
    /**
     * Values strictly increase down the list and no two fields share one, so any of them can be
     * used together as distinct case labels in one switch; the steps are uneven, for example
     * action_bar 2131296331 to action_bar_activity_content 2131296332 is one, but action_divider
     * 2131296341 to action_image 2131296348 is seven.
     */
    public static final int action_bar = 2131296331;
    public static final int action_bar_activity_content = 2131296332;
    public static final int action_bar_container = 2131296333;
    public static final int action_bar_root = 2131296334;
    public static final int action_bar_spinner = 2131296335;
    public static final int action_bar_subtitle = 2131296336;
    public static final int action_bar_title = 2131296337;
    public static final int action_container = 2131296339;
    public static final int action_context_bar = 2131296340;
    public static final int action_divider = 2131296341;
    public static final int action_image = 2131296348;
    public static final int action_menu_divider = 2131296354;
    public static final int action_menu_presenter = 2131296355;
    public static final int action_mode_bar = 2131296356;
    public static final int action_mode_bar_stub = 2131296357;
    public static final int action_mode_close_button = 2131296358;
    public static final int action_text = 2131296363;
    public static final int actions = 2131296366;
    public static final int activity_chooser_view_content = 2131296367;
    public static final int add = 2131296372;
    public static final int alertTitle = 2131296379;
    public static final int async = 2131296394;
    public static final int blocking = 2131296423;
    public static final int bottom = 2131296426;
    public static final int buttonPanel = 2131296497;
    public static final int checkbox = 2131296525;
    public static final int chronometer = 2131296526;
    /**
     * The numbering has large holes, such as chronometer at 2131296526 and content at 2131296966,
     * a gap of 440, so a value cannot be worked out from a field's position in the list.
     */
    public static final int content = 2131296966;
    public static final int contentPanel = 2131296968;
    public static final int custom = 2131296976;
    public static final int customPanel = 2131296977;
    public static final int decor_content_parent = 2131297001;
    public static final int default_activity_button = 2131297003;
    public static final int edit_query = 2131297033;
    public static final int end = 2131297048;
    public static final int expand_activities_button = 2131297173;
    public static final int expanded_menu = 2131297174;
    public static final int forever = 2131297195;
    public static final int group_divider = 2131297211;
    public static final int home = 2131297225;
    public static final int icon = 2131297238;
    public static final int icon_group = 2131297241;
    public static final int image = 2131297248;
    public static final int info = 2131297274;
    public static final int italic = 2131297282;
    public static final int left = 2131297582;
    public static final int line1 = 2131297587;
    public static final int line3 = 2131297589;
    public static final int listMode = 2131297593;
    public static final int list_item = 2131297594;
    public static final int message = 2131298428;
    public static final int multiply = 2131298448;
    public static final int none = 2131298460;
    public static final int normal = 2131298461;
    public static final int notification_background = 2131298463;
    public static final int notification_main_column = 2131298464;
    public static final int notification_main_column_container = 2131298465;
    public static final int parentPanel = 2131298542;
    public static final int progress_circular = 2131298573;
    public static final int progress_horizontal = 2131298574;
    public static final int radio = 2131298584;
    public static final int right = 2131298664;
    public static final int right_icon = 2131298666;
    public static final int right_side = 2131298668;
    public static final int screen = 2131298939;
    public static final int scrollIndicatorDown = 2131298942;
    public static final int scrollIndicatorUp = 2131298943;
    public static final int scrollView = 2131298944;
    public static final int search_badge = 2131298946;
    public static final int search_bar = 2131298947;
    public static final int search_button = 2131298950;
    public static final int search_close_btn = 2131298951;
    public static final int search_edit_frame = 2131298952;
    public static final int search_go_btn = 2131298953;
    public static final int search_mag_icon = 2131298954;
    public static final int search_plate = 2131298955;
    public static final int search_src_text = 2131298956;
    public static final int search_voice_btn = 2131298957;
    public static final int select_dialog_listview = 2131298963;
    public static final int shortcut = 2131298977;
    public static final int spacer = 2131298997;
    public static final int split_action_bar = 2131299003;
    public static final int src_atop = 2131299006;
    public static final int src_in = 2131299007;
    public static final int src_over = 2131299008;
    public static final int start = 2131299019;
    public static final int submenuarrow = 2131299027;
    public static final int submit_area = 2131299028;
    public static final int tabMode = 2131299036;
    public static final int tag_transition_group = 2131299038;
    public static final int tag_unhandled_key_event_manager = 2131299039;
    public static final int tag_unhandled_key_listeners = 2131299040;
    public static final int text = 2131299045;
    public static final int text2 = 2131299047;
    public static final int textSpacerNoButtons = 2131299051;
    public static final int textSpacerNoTitle = 2131299052;
    public static final int time = 2131299069;
    public static final int title = 2131299077;
    public static final int titleDividerNoCustom = 2131299082;
    public static final int title_template = 2131299087;
    public static final int top = 2131299097;
    public static final int topPanel = 2131299100;
    public static final int uniform = 2131300343;
    public static final int up = 2131300345;
    /**
     * v_edit_codeNum, at 2131300355, sits exactly one below v_img_code0.
     */
    public static final int v_edit_codeNum = 2131300355;
    /**
     * The six v_img_code fields are consecutive, 2131300356 to 2131300361, so v_img_code0 + i
     * equals v_img_codei for i from 0 to 5; for example v_img_code0 + 3 gives 2131300359, which is
     * v_img_code3.
     */
    public static final int v_img_code0 = 2131300356;
    public static final int v_img_code1 = 2131300357;
    public static final int v_img_code2 = 2131300358;
    public static final int v_img_code3 = 2131300359;
    public static final int v_img_code4 = 2131300360;
    public static final int v_img_code5 = 2131300361;
    /**
     * v_ll_codeMain takes the next value after v_img_code5, 2131300362, but the numbering then
     * skips two values before v_tv_code0, so the image and text runs do not form one unbroken
     * sequence.
     */
    public static final int v_ll_codeMain = 2131300362;
    /**
     * The six v_tv_code fields are likewise consecutive from 2131300365 to 2131300370, so
     * v_tv_code0 + i gives v_tv_codei for i from 0 to 5, and v_tv_codei minus v_img_codei is 9 for
     * each i.
     */
    public static final int v_tv_code0 = 2131300365;
    public static final int v_tv_code1 = 2131300366;
    public static final int v_tv_code2 = 2131300367;
    public static final int v_tv_code3 = 2131300368;
    public static final int v_tv_code4 = 2131300369;
    public static final int v_tv_code5 = 2131300370;
    /**
     * wrap_content, 2131300515, is the largest value in the table and lies 16183132 below
     * Integer.MAX_VALUE of 2147483647, so every value fits a signed int without overflow.
     */
    public static final int wrap_content = 2131300515;
}
