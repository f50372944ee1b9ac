/*
 * Holds named integer identifiers, one public static int per name, listed in character order with
 * values rising by one per entry from about_layout to toggle_button. The fields are not final, so
 * they can be reassigned and cannot be switch case labels.
 */
package wei.mark.standout;

public final class layout {
    public static int about_layout=0x7f030000;
    public static int activity_listview=0x7f030001;
    public static int address_layout=0x7f030002;
    public static int browser_host=0x7f030003;
    public static int contact_list=0x7f030004;
    public static int contact_list_item=0x7f030005;
    public static int contact_list_item_extended=0x7f030006;
    public static int dialog_color_picker=0x7f030007;
    public static int drawer_layout=0x7f030008;
    public static int drawer_list_item=0x7f030009;
    public static int drop_down_list_item=0x7f03000a;
    /**
     * grid_item sorts before gridview because '_' comes before 'v'.
     */
    public static int grid_item=0x7f03000b;
    public static int gridview=0x7f03000c;
    public static int host=0x7f03000d;
    public static int list_item=0x7f03000e;
    public static int note_host=0x7f03000f;
    public static int notification_custom=0x7f030010;
    public static int show_layout=0x7f030011;
    public static int system_window_decorators=0x7f030012;
    public static int toggle_button=0x7f030013;
}
