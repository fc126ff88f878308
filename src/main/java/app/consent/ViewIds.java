/*
 * Declares named int constants and nothing else. Names sort in ASCII order, and values rise
 * strictly in that same order, so every value is distinct, though the values are not contiguous.
 * Being static final with constant initializers, they are compile-time constants that javac copies
 * into each class that uses them, so a changed value reaches a caller only after that caller is
 * recompiled.
 */
package app.consent;

/**
 * final blocks subclassing; with no declared constructor, the implicit public one still allows
 * instances, which carry no state.
 */
public final class ViewIds {

    /**
     * acceptButton has the smallest value, 2131361808. As compile-time constants these can serve
     * as switch case labels, where a repeated value would fail compilation; all values here are
     * distinct.
     */
    public static final int acceptButton = 2131361808;
    /**
     * action_bar through action_divider take ten consecutive values, 2131361845 to 2131361854;
     * action_image then skips to 2131361858.
     */
    public static final int action_bar = 2131361845;
    public static final int action_bar_activity_content = 2131361846;
    public static final int action_bar_container = 2131361847;
    public static final int action_bar_root = 2131361848;
    public static final int action_bar_spinner = 2131361849;
    public static final int action_bar_subtitle = 2131361850;
    public static final int action_bar_title = 2131361851;
    public static final int action_container = 2131361852;
    public static final int action_context_bar = 2131361853;
    public static final int action_divider = 2131361854;
    public static final int action_image = 2131361858;
    public static final int action_menu_divider = 2131361860;
    public static final int action_menu_presenter = 2131361861;
    public static final int action_mode_bar = 2131361862;
    public static final int action_mode_bar_stub = 2131361863;
    public static final int action_mode_close_button = 2131361864;
    public static final int action_text = 2131361876;
    /**
     * actions follows action_text because '_' sorts before 's'; their values, 2131361876 and
     * 2131361877, are adjacent.
     */
    public static final int actions = 2131361877;
    public static final int activity_chooser_view_content = 2131361878;
    public static final int add = 2131361884;
    public static final int alertTitle = 2131361887;
    public static final int async = 2131361903;
    public static final int blocking = 2131361922;
    public static final int bottom = 2131361925;
    public static final int buttonPanel = 2131361945;
    public static final int checkbox = 2131361963;
    public static final int chronometer = 2131361970;
    public static final int contentPanel = 2131361995;
    public static final int contentWebView = 2131361996;
    public static final int custom = 2131362003;
    public static final int customPanel = 2131362004;
    public static final int decor_content_parent = 2131362015;
    public static final int default_activity_button = 2131362016;
    public static final int edit_query = 2131362048;
    public static final int end = 2131362050;
    public static final int expand_activities_button = 2131362083;
    public static final int expanded_menu = 2131362084;
    public static final int forever = 2131362101;
    public static final int home = 2131362171;
    public static final int icon = 2131362179;
    public static final int icon_group = 2131362188;
    public static final int image = 2131362193;
    public static final int info = 2131362203;
    public static final int italic = 2131362206;
    public static final int left = 2131362232;
    public static final int line1 = 2131362236;
    public static final int line3 = 2131362237;
    /**
     * listMode precedes list_item because 'M' sorts before '_' in ASCII.
     */
    public static final int listMode = 2131362240;
    public static final int list_item = 2131362242;
    public static final int message = 2131362264;
    public static final int multiply = 2131362302;
    public static final int none = 2131362318;
    public static final int normal = 2131362319;
    /**
     * The three notification_ constants are consecutive, 2131362324 to 2131362326.
     */
    public static final int notification_background = 2131362324;
    public static final int notification_main_column = 2131362325;
    public static final int notification_main_column_container = 2131362326;
    public static final int parentPanel = 2131362344;
    /**
     * The eight pl_obsalix_rodosdk_ constants run consecutively from 2131362356 to 2131362363 in
     * ASCII name order, so state2 precedes stateInfoTextView and state_1 comes last.
     */
    public static final int pl_obsalix_rodosdk_buttonClearData = 2131362356;
    public static final int pl_obsalix_rodosdk_buttonRodoRegulations = 2131362357;
    public static final int pl_obsalix_rodosdk_buttonRodoSettings = 2131362358;
    public static final int pl_obsalix_rodosdk_clientSpinner = 2131362359;
    public static final int pl_obsalix_rodosdk_rodoContentView = 2131362360;
    public static final int pl_obsalix_rodosdk_state2 = 2131362361;
    public static final int pl_obsalix_rodosdk_stateInfoTextView = 2131362362;
    public static final int pl_obsalix_rodosdk_state_1 = 2131362363;
    /**
     * progress_circular and progress_horizontal are adjacent, 2131362390 and 2131362391.
     */
    public static final int progress_circular = 2131362390;
    public static final int progress_horizontal = 2131362391;
    public static final int radio = 2131362394;
    public static final int right = 2131362408;
    public static final int right_icon = 2131362409;
    public static final int right_side = 2131362410;
    /**
     * screen is 2131362421, two below scrollIndicatorDown, scrollIndicatorUp and scrollView, which
     * are consecutive from 2131362423 to 2131362425.
     */
    public static final int screen = 2131362421;
    public static final int scrollIndicatorDown = 2131362423;
    public static final int scrollIndicatorUp = 2131362424;
    public static final int scrollView = 2131362425;
    /**
     * The ten search_ constants are consecutive, 2131362429 through 2131362438.
     */
    public static final int search_badge = 2131362429;
    public static final int search_bar = 2131362430;
    public static final int search_button = 2131362431;
    public static final int search_close_btn = 2131362432;
    public static final int search_edit_frame = 2131362433;
    public static final int search_go_btn = 2131362434;
    public static final int search_mag_icon = 2131362435;
    public static final int search_plate = 2131362436;
    public static final int search_src_text = 2131362437;
    public static final int search_voice_btn = 2131362438;
    public static final int select_dialog_listview = 2131362441;
    public static final int shortcut = 2131362445;
    public static final int spacer = 2131362493;
    public static final int split_action_bar = 2131362498;
    /**
     * src_atop, src_in and src_over take consecutive values, 2131362502 to 2131362504.
     */
    public static final int src_atop = 2131362502;
    public static final int src_in = 2131362503;
    public static final int src_over = 2131362504;
    public static final int start = 2131362506;
    public static final int submenuarrow = 2131362514;
    public static final int submit_area = 2131362515;
    public static final int tabMode = 2131362519;
    public static final int tag_transition_group = 2131362525;
    public static final int text = 2131362534;
    public static final int text2 = 2131362535;
    public static final int textSpacerNoButtons = 2131362537;
    public static final int textSpacerNoTitle = 2131362538;
    public static final int time = 2131362554;
    /**
     * title precedes titleDividerNoCustom and title_template, again by ASCII order.
     */
    public static final int title = 2131362555;
    public static final int titleDividerNoCustom = 2131362557;
    public static final int title_template = 2131362562;
    public static final int top = 2131362573;
    public static final int topPanel = 2131362575;
    public static final int uniform = 2131362597;
    public static final int up = 2131362600;
    /**
     * wrap_content is the last name and has the largest value, 2131362638; a constant added after
     * it keeps the ordering only with a larger value.
     */
    public static final int wrap_content = 2131362638;

}
