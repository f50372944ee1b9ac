/*
 * Holds named integer identifiers, one public static int per name, listed in character order of
 * name rather than by value. No two entries share a value. The fields are not final, so they are
 * read at run time, can be reassigned by any code, and cannot be switch case labels.
 */
package wei.mark.standout;

public final class id {
    /**
     * Pbar comes first because uppercase letters sort before lowercase ones, even though its value
     * is not the lowest.
     */
    public static int Pbar=0x7f0d000b;
    public static int about_menu_quickly=0x7f0d005b;
    public static int about_menu_share=0x7f0d005a;
    public static int activitylist=0x7f0d0001;
    public static int back=0x7f0d0009;
    public static int body=0x7f0d0057;
    public static int browseredit=0x7f0d0007;
    public static int browserhost=0x7f0d0006;
    public static int button11=0x7f0d003b;
    public static int button11show=0x7f0d0029;
    public static int button12=0x7f0d003c;
    public static int button12show=0x7f0d002a;
    public static int button13=0x7f0d003d;
    public static int button13show=0x7f0d002b;
    public static int button14=0x7f0d003e;
    public static int button14show=0x7f0d002c;
    public static int button21=0x7f0d0041;
    public static int button21show=0x7f0d002f;
    public static int button22=0x7f0d0042;
    public static int button22show=0x7f0d0030;
    public static int button23=0x7f0d0043;
    public static int button23show=0x7f0d0031;
    public static int button24=0x7f0d0044;
    public static int button24show=0x7f0d0032;
    public static int button31=0x7f0d0047;
    public static int button31show=0x7f0d0035;
    public static int button32=0x7f0d0048;
    public static int button32show=0x7f0d0036;
    public static int button33=0x7f0d0049;
    public static int button33show=0x7f0d0037;
    public static int button34=0x7f0d004a;
    public static int button34show=0x7f0d0038;
    public static int call=0x7f0d0013;
    public static int city=0x7f0d0003;
    public static int clipboard=0x7f0d0026;
    /**
     * drawable also has a close field, but it belongs to another class: id.close is 0x7f0d0056,
     * while drawable.close is 0x7f020002.
     */
    public static int close=0x7f0d0056;
    public static int color_picker_view=0x7f0d0015;
    public static int contact_listview=0x7f0d000e;
    public static int content=0x7f0d004f;
    public static int content_frame=0x7f0d001b;
    public static int corner=0x7f0d0058;
    public static int country=0x7f0d0005;
    public static int description=0x7f0d001f;
    public static int displayname=0x7f0d000f;
    public static int displaynameextended=0x7f0d0011;
    public static int drawer_layout=0x7f0d001a;
    public static int editor=0x7f0d0025;
    public static int error_console=0x7f0d000c;
    public static int grid_view=0x7f0d0022;
    public static int hex_val=0x7f0d0017;
    public static int hide=0x7f0d0054;
    public static int icon=0x7f0d001e;
    public static int image=0x7f0d0020;
    public static int imageView1=0x7f0d004b;
    public static int left_drawer=0x7f0d001c;
    public static int linearLayout1=0x7f0d0039;
    public static int linearLayout1Show=0x7f0d0028;
    public static int linearLayout2=0x7f0d0040;
    public static int linearLayout2Show=0x7f0d002e;
    public static int linearLayout3=0x7f0d0046;
    public static int linearLayout3Show=0x7f0d0034;
    public static int main_content=0x7f0d000d;
    public static int maximize=0x7f0d0055;
    public static int menu=0x7f0d000a;
    public static int menu_settings=0x7f0d005c;
    public static int message=0x7f0d0014;
    public static int new_color_panel=0x7f0d0019;
    public static int notehost=0x7f0d0024;
    public static int notification_layout=0x7f0d0027;
    public static int numberPicker=0x7f0d003a;
    public static int old_color_panel=0x7f0d0018;
    public static int phonenumber=0x7f0d0010;
    public static int phonenumberextended=0x7f0d0012;
    public static int refresh=0x7f0d0008;
    public static int seperator=0x7f0d003f;
    public static int seperator1=0x7f0d0045;
    public static int seperator1Show=0x7f0d0033;
    public static int seperatorShow=0x7f0d002d;
    public static int state=0x7f0d0004;
    public static int streetaddress=0x7f0d0002;
    public static int text=0x7f0d0021;
    public static int text1=0x7f0d001d;
    /**
     * textView sorts before text_hex_wrapper because 'V' comes before '_' in character order.
     */
    public static int textView=0x7f0d004d;
    public static int textView2=0x7f0d004e;
    public static int textViewAwesome=0x7f0d004c;
    public static int text_hex_wrapper=0x7f0d0016;
    public static int title=0x7f0d0053;
    public static int titlebar=0x7f0d0050;
    public static int toggle=0x7f0d0059;
    /**
     * web_view holds the lowest value in the class despite sitting near the end, so an entry's
     * place in the list says nothing about its value.
     */
    public static int web_view=0x7f0d0000;
    public static int widgethost=0x7f0d0023;
    public static int window_icon=0x7f0d0051;
    public static int windowborder=0x7f0d0052;
}
