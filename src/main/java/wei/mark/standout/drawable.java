/*
 * Holds named integer identifiers, one public static int per name. The fields are not final, so
 * their values are read at run time rather than inlined, and any code can reassign them. For the
 * same reason they cannot serve as case labels in a switch.
 */
package wei.mark.standout;

public final class drawable {
    /**
     * Entries are listed in ascending character order of their names, and the values rise by one
     * per entry from border through maximize, with no gaps.
     */
    public static int border=0x7f020000;
    public static int border_focused=0x7f020001;
    public static int close=0x7f020002;
    public static int corner=0x7f020003;
    public static int drawer_shadow=0x7f020004;
    public static int gridview_image_pressed=0x7f020005;
    public static int gridview_selector=0x7f020006;
    public static int hide=0x7f020007;
    public static int highlighted=0x7f020008;
    public static int highlighted_notification=0x7f020009;
    public static int highlighted_notification_transparent=0x7f02000a;
    public static int ic_action_av_full_screen=0x7f02000b;
    public static int ic_action_av_make_available_offline=0x7f02000c;
    public static int ic_action_av_return_from_full_screen=0x7f02000d;
    public static int ic_action_back=0x7f02000e;
    public static int ic_action_content_remove=0x7f02000f;
    public static int ic_action_core_overflow=0x7f020010;
    public static int ic_action_forward=0x7f020011;
    public static int ic_action_navigation_refresh=0x7f020012;
    public static int ic_action_overflow=0x7f020013;
    public static int ic_apps=0x7f020014;
    public static int ic_call=0x7f020015;
    public static int ic_contact=0x7f020016;
    public static int ic_dial=0x7f020017;
    public static int ic_drawer=0x7f020018;
    public static int ic_icons=0x7f020019;
    public static int ic_launchapps=0x7f02001a;
    public static int ic_launcher=0x7f02001b;
    public static int ic_launcher_browser=0x7f02001c;
    public static int ic_launcher_contacts=0x7f02001d;
    public static int ic_launcher_down=0x7f02001e;
    public static int ic_launcher_feature=0x7f02001f;
    public static int ic_launcher_launcher=0x7f020020;
    public static int ic_launcher_notes=0x7f020021;
    public static int ic_launcher_small=0x7f020022;
    public static int ic_launcher_up=0x7f020023;
    public static int ic_launcher_web=0x7f020024;
    public static int ic_message=0x7f020025;
    public static int ic_navigation=0x7f020026;
    public static int ic_stat_ic_launcher_browser=0x7f020027;
    public static int ic_stat_ic_launcher_contacts=0x7f020028;
    public static int ic_stat_ic_launcher_lancher=0x7f020029;
    public static int ic_stat_ic_launcher_notes=0x7f02002a;
    public static int ic_stat_ic_launcher_widgets=0x7f02002b;
    public static int ic_stat_notification=0x7f02002c;
    public static int ic_stat_notification_transparent=0x7f02002d;
    public static int ic_url=0x7f02002e;
    public static int ic_widgets=0x7f02002f;
    /**
     * icon sorts after ic_widgets because '_' comes before 'o' in character order.
     */
    public static int icon=0x7f020030;
    public static int image_normal=0x7f020031;
    public static int image_normal_notification=0x7f020032;
    public static int image_normal_transparent_notification=0x7f020033;
    public static int image_pressed=0x7f020034;
    public static int layout_bg=0x7f020035;
    public static int layout_border=0x7f020036;
    /**
     * maximize holds the highest value here. id also has a maximize field, but as a member of
     * another class it is a separate field with its own value.
     */
    public static int maximize=0x7f020037;
}
