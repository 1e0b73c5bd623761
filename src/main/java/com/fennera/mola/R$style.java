package com.fennera.mola;

public final class R$style {
   /**
    * An Android resource id has the layout 0xPPTTEEEE. Here 0x7f0b0043 has package 0x7f, type 0x0b
    * and entry 0x0043 = 67. Every constant in this class shares the 0x7f0b prefix, because they
    * all belong to one resource type.
    */
   public static final int ActionBar = 0x7f0b0043;
   public static final int ActionBarTabBar = 0x7f0b004a;
   public static final int ActionBarTabStyle_White = 0x7f0b004b;
   public static final int ActionBarTabTextStyle_White = 0x7f0b004c;
   /**
    * Fields are sorted by character code, not by word. '_' (0x5F) comes after 'T' (0x54), so
    * ActionBar_Accounts sorts after ActionBarTabTextStyle_White even though both share the
    * ActionBar prefix.
    */
   public static final int ActionBar_Accounts = 0x7f0b0044;
   public static final int ActionBar_DevInfo = 0x7f0b0045;
   public static final int ActionBar_Home = 0x7f0b0046;
   public static final int ActionBar_Overlay = 0x7f0b0047;
   /**
    * Field order says nothing about id order. This entry is 0x0009 = 9, while ActionBar, declared
    * above it, is 67. Code must not assume that neighbouring fields have neighbouring or
    * increasing ids.
    */
   public static final int ActionBar_Solid_White = 0x7f0b0009;
   public static final int ActionBar_TabText = 0x7f0b0048;
   public static final int ActionBar_TitleText = 0x7f0b0049;
   public static final int ActionBar_Transparent_White = 0x7f0b000a;
   public static final int ActionButton_CloseMode_White = 0x7f0b004d;
   public static final int AnimFade = 0x7f0b004e;
   /**
    * 0x7f0b0000 is the lowest entry in this type. Entry 0 is a real style here, so code that
    * treats an id of 0 as "no resource" still works, because the package byte keeps every id
    * nonzero.
    */
   public static final int AppBaseTheme = 0x7f0b0000;
   public static final int AppTheme = 0x7f0b004f;
   public static final int ChattingUISplit = 0x7f0b0050;
   public static final int CropButton = 0x7f0b0051;
   public static final int DropDownListView_White = 0x7f0b0052;
   public static final int DropDownNav_White = 0x7f0b0053;
   public static final int Font_chart_des = 0x7f0b0054;
   public static final int Font_res_des = 0x7f0b0055;
   public static final int Font_setting_left = 0x7f0b0056;
   public static final int Font_setting_right = 0x7f0b0057;
   public static final int Font_setting_right_small = 0x7f0b0058;
   public static final int FullscreenActionBarStyle = 0x7f0b0001;
   public static final int FullscreenTheme = 0x7f0b0002;
   public static final int HoloEditStyle = 0x7f0b0059;
   public static final int NPWidget = 0x7f0b005a;
   public static final int NPWidget_NumberPicker = 0x7f0b005b;
   public static final int NoParent = 0x7f0b005c;
   public static final int PopupMenu_White = 0x7f0b005d;
   public static final int Preference_SwitchPreference = 0x7f0b005e;
   public static final int ProgressBar_White = 0x7f0b005f;
   public static final int RightSlidestyle = 0x7f0b0060;
   public static final int TextAppearance_AppCompat_Base_CompactMenu_Dialog = 0x7f0b0061;
   public static final int TextAppearance_AppCompat_Base_SearchResult = 0x7f0b0062;
   public static final int TextAppearance_AppCompat_Base_SearchResult_Subtitle = 0x7f0b000b;
   public static final int TextAppearance_AppCompat_Base_SearchResult_Title = 0x7f0b000c;
   public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Large = 0x7f0b000d;
   public static final int TextAppearance_AppCompat_Base_Widget_PopupMenu_Small = 0x7f0b000e;
   public static final int TextAppearance_AppCompat_Light_Base_SearchResult = 0x7f0b0063;
   public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Subtitle = 0x7f0b000f;
   public static final int TextAppearance_AppCompat_Light_Base_SearchResult_Title = 0x7f0b0010;
   public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Large = 0x7f0b0011;
   public static final int TextAppearance_AppCompat_Light_Base_Widget_PopupMenu_Small = 0x7f0b0012;
   public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0b0064;
   public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0b0065;
   public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0b0066;
   public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0b0067;
   public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0b0068;
   public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0b0069;
   public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0b006a;
   public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0b006b;
   public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0b006c;
   public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0b006d;
   public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0b006e;
   public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0b006f;
   public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0b0070;
   public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0b0071;
   public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0b0072;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Menu = 0x7f0b0013;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle = 0x7f0b0014;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Subtitle_Inverse = 0x7f0b0015;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title = 0x7f0b0016;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionBar_Title_Inverse = 0x7f0b0017;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle = 0x7f0b0018;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Subtitle_Inverse = 0x7f0b0019;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title = 0x7f0b001a;
   public static final int TextAppearance_AppCompat_Widget_Base_ActionMode_Title_Inverse = 0x7f0b001b;
   public static final int TextAppearance_AppCompat_Widget_Base_DropDownItem = 0x7f0b0073;
   public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0b0074;
   public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0b0075;
   public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0b0076;
   public static final int TextAppearance_Widget_AppCompat_Base_ExpandedMenu_Item = 0x7f0b0077;
   public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0b0078;
   /**
    * Dots in a style name become underscores in the field name. Theme.AppCompat in resources
    * appears here as Theme_AppCompat. Two resource names that differ only by '.' versus '_' would
    * clash on the same field.
    */
   public static final int Theme_AppCompat = 0x7f0b0079;
   public static final int Theme_AppCompat_Base_CompactMenu = 0x7f0b007a;
   public static final int Theme_AppCompat_Base_CompactMenu_Dialog = 0x7f0b007b;
   public static final int Theme_AppCompat_CompactMenu = 0x7f0b007c;
   public static final int Theme_AppCompat_CompactMenu_Dialog = 0x7f0b007d;
   public static final int Theme_AppCompat_Light = 0x7f0b007e;
   public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0b007f;
   /**
    * Entries below 0x0043, such as Theme_Base at 0x0003, are spread through the alphabetical list.
    * The low and high ranges are not grouped by name prefix.
    */
   public static final int Theme_Base = 0x7f0b0003;
   public static final int Theme_Base_AppCompat = 0x7f0b001c;
   public static final int Theme_Base_AppCompat_Light = 0x7f0b001d;
   public static final int Theme_Base_AppCompat_Light_DarkActionBar = 0x7f0b001e;
   public static final int Theme_Base_Light = 0x7f0b0004;
   public static final int Theme_Gray = 0x7f0b001f;
   public static final int Theme_VY_Accounts = 0x7f0b0080;
   public static final int Theme_VY_Accounts_Gray = 0x7f0b0081;
   public static final int Theme_VY_DevInfo = 0x7f0b0082;
   public static final int Theme_VY_FullScreen = 0x7f0b0083;
   public static final int Theme_VY_Gray = 0x7f0b0084;
   public static final int Theme_VY_Home = 0x7f0b0085;
   public static final int Theme_VY_NoTitle = 0x7f0b0086;
   public static final int Theme_VY_Overlay = 0x7f0b0087;
   public static final int Theme_VY_Overlay_Gray = 0x7f0b0088;
   public static final int Theme_VY_Splash = 0x7f0b0089;
   public static final int Theme_VY_Transparent = 0x7f0b008a;
   public static final int Theme_VY_White = 0x7f0b008b;
   public static final int Theme_White = 0x7f0b0020;
   public static final int Theme_White_Widget = 0x7f0b0021;
   public static final int WalletFragmentDefaultButtonTextAppearance = 0x7f0b008c;
   public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 0x7f0b008d;
   public static final int WalletFragmentDefaultDetailsTextAppearance = 0x7f0b008e;
   public static final int WalletFragmentDefaultStyle = 0x7f0b008f;
   public static final int Widget_AppCompat_ActionBar = 0x7f0b0090;
   public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0b0091;
   public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0b0092;
   public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0b0093;
   public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0b0094;
   public static final int Widget_AppCompat_ActionButton = 0x7f0b0095;
   public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0b0096;
   public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0b0097;
   public static final int Widget_AppCompat_ActionMode = 0x7f0b0098;
   public static final int Widget_AppCompat_ActivityChooserView = 0x7f0b0099;
   public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0b009a;
   public static final int Widget_AppCompat_Base_ActionBar = 0x7f0b0022;
   public static final int Widget_AppCompat_Base_ActionBar_Solid = 0x7f0b0023;
   public static final int Widget_AppCompat_Base_ActionBar_TabBar = 0x7f0b0024;
   public static final int Widget_AppCompat_Base_ActionBar_TabText = 0x7f0b0025;
   public static final int Widget_AppCompat_Base_ActionBar_TabView = 0x7f0b0026;
   public static final int Widget_AppCompat_Base_ActionButton = 0x7f0b0027;
   public static final int Widget_AppCompat_Base_ActionButton_CloseMode = 0x7f0b0028;
   public static final int Widget_AppCompat_Base_ActionButton_Overflow = 0x7f0b0029;
   public static final int Widget_AppCompat_Base_ActionMode = 0x7f0b009b;
   public static final int Widget_AppCompat_Base_ActivityChooserView = 0x7f0b002a;
   public static final int Widget_AppCompat_Base_AutoCompleteTextView = 0x7f0b0005;
   public static final int Widget_AppCompat_Base_DropDownItem_Spinner = 0x7f0b002b;
   public static final int Widget_AppCompat_Base_ListPopupWindow = 0x7f0b002c;
   public static final int Widget_AppCompat_Base_ListView_DropDown = 0x7f0b002d;
   public static final int Widget_AppCompat_Base_ListView_Menu = 0x7f0b002e;
   public static final int Widget_AppCompat_Base_PopupMenu = 0x7f0b002f;
   public static final int Widget_AppCompat_Base_ProgressBar = 0x7f0b0006;
   public static final int Widget_AppCompat_Base_ProgressBar_Horizontal = 0x7f0b0007;
   public static final int Widget_AppCompat_Base_Spinner = 0x7f0b0030;
   public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0b009c;
   public static final int Widget_AppCompat_Light_ActionBar = 0x7f0b009d;
   public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0b009e;
   public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0b009f;
   public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0b00a0;
   public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0b00a1;
   public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0b00a2;
   public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0b00a3;
   public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0b00a4;
   public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0b00a5;
   public static final int Widget_AppCompat_Light_ActionButton = 0x7f0b00a6;
   public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0b00a7;
   public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0b00a8;
   public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0b00a9;
   public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0b00aa;
   public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0b00ab;
   public static final int Widget_AppCompat_Light_Base_ActionBar = 0x7f0b0031;
   public static final int Widget_AppCompat_Light_Base_ActionBar_Solid = 0x7f0b0032;
   public static final int Widget_AppCompat_Light_Base_ActionBar_Solid_Inverse = 0x7f0b0033;
   public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar = 0x7f0b0034;
   public static final int Widget_AppCompat_Light_Base_ActionBar_TabBar_Inverse = 0x7f0b0035;
   public static final int Widget_AppCompat_Light_Base_ActionBar_TabText = 0x7f0b0036;
   public static final int Widget_AppCompat_Light_Base_ActionBar_TabText_Inverse = 0x7f0b0037;
   public static final int Widget_AppCompat_Light_Base_ActionBar_TabView = 0x7f0b0038;
   public static final int Widget_AppCompat_Light_Base_ActionBar_TabView_Inverse = 0x7f0b0039;
   public static final int Widget_AppCompat_Light_Base_ActionButton = 0x7f0b003a;
   public static final int Widget_AppCompat_Light_Base_ActionButton_CloseMode = 0x7f0b003b;
   public static final int Widget_AppCompat_Light_Base_ActionButton_Overflow = 0x7f0b003c;
   public static final int Widget_AppCompat_Light_Base_ActionMode_Inverse = 0x7f0b003d;
   public static final int Widget_AppCompat_Light_Base_ActivityChooserView = 0x7f0b00ac;
   public static final int Widget_AppCompat_Light_Base_AutoCompleteTextView = 0x7f0b0008;
   public static final int Widget_AppCompat_Light_Base_DropDownItem_Spinner = 0x7f0b003e;
   public static final int Widget_AppCompat_Light_Base_ListPopupWindow = 0x7f0b003f;
   public static final int Widget_AppCompat_Light_Base_ListView_DropDown = 0x7f0b0040;
   public static final int Widget_AppCompat_Light_Base_PopupMenu = 0x7f0b0041;
   public static final int Widget_AppCompat_Light_Base_Spinner = 0x7f0b0042;
   public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0b00ad;
   public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0b00ae;
   public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0b00af;
   public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0b00b0;
   public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0b00b1;
   public static final int Widget_AppCompat_ListPopupWindow = 0x7f0b00b2;
   public static final int Widget_AppCompat_ListView_DropDown = 0x7f0b00b3;
   public static final int Widget_AppCompat_ListView_Menu = 0x7f0b00b4;
   public static final int Widget_AppCompat_PopupMenu = 0x7f0b00b5;
   public static final int Widget_AppCompat_ProgressBar = 0x7f0b00b6;
   public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0b00b7;
   public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0b00b8;
   public static final int Widget_Holo_CompoundButton_Switch = 0x7f0b00b9;
   public static final int Widget_Holo_Light_CompoundButton_Switch = 0x7f0b00ba;
   /**
    * Lowercase names come after all uppercase names, because 'b' (0x62) sorts after 'W' (0x57) by
    * character code. This is why the list restarts alphabetically here.
    */
   public static final int bottomstyle = 0x7f0b00bb;
   public static final int orange_btn_text = 0x7f0b00bc;
   public static final int plane_textview_style = 0x7f0b00bd;
   public static final int reset_btn_text = 0x7f0b00be;
   public static final int setting_item_flat = 0x7f0b00bf;
   public static final int setting_item_flat_land = 0x7f0b00c0;
   public static final int setting_item_topflat = 0x7f0b00c1;
   public static final int setting_list_flat = 0x7f0b00c2;
   public static final int share_edit_theme_tag_style = 0x7f0b00c3;
   public static final int share_edit_theme_text_disable_style = 0x7f0b00c4;
   public static final int share_edit_theme_text_style = 0x7f0b00c5;
   public static final int share_edit_theme_title_style = 0x7f0b00c6;
   public static final int simple_progressbar_rotate = 0x7f0b00c7;
   public static final int video_duration = 0x7f0b00c8;
   public static final int widget_dialog_bottom_style = 0x7f0b00c9;
   public static final int widget_dialog_right_style = 0x7f0b00ca;
   public static final int widget_dialog_style = 0x7f0b00cb;
   /**
    * 0x00cc = 204 is the highest entry index. With 205 constants declared, indices 0 through 204
    * give one id per style name.
    */
   public static final int widget_switch_font = 0x7f0b00cc;
}
