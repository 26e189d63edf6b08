package tv.zenlemex.core;

/**
 * Resource ids held as compile-time constants, one nested class per resource type. Each value
 * follows the Android 0xPPTTEEEE layout. The top byte is the package: 0x7f for this app's
 * resources and 0x01 for the platform. The next byte is the type, and the low half is the entry.
 * The numbers must agree with the resources of the same build. An edited value resolves to another
 * resource or to none.
 */
public final class R2 {
  /**
   * All attrs share the 0x7f01 prefix. Four of them reappear in styleable.FontFamilyFont and six
   * in styleable.FontFamily, so a changed value here must be changed there too.
   */
  public static final class attr {
    public static final int font = 0x7f010168;
    public static final int fontProviderAuthority = 0x7f010161;
    public static final int fontProviderCerts = 0x7f010164;
    public static final int fontProviderFetchStrategy = 0x7f010165;
    public static final int fontProviderFetchTimeout = 0x7f010166;
    public static final int fontProviderPackage = 0x7f010162;
    public static final int fontProviderQuery = 0x7f010163;
    public static final int fontStyle = 0x7f010167;
    public static final int fontWeight = 0x7f010169;
  }
  /**
   * Each nested class has its own type byte (0x0b here, 0x09 for dimen, 0x0d for color), so equal
   * low halves in two classes never name the same resource.
   */
  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f0b0000;
  }
  /**
   * Entries are neither contiguous nor in name order. notification_content_margin_start is
   * 0x7f09004c while its neighbours sit near 0x7f0900e7, so never derive one id from another by
   * arithmetic.
   */
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f0900ac;
    public static final int compat_button_inset_vertical_material = 0x7f0900ad;
    public static final int compat_button_padding_horizontal_material = 0x7f0900ae;
    public static final int compat_button_padding_vertical_material = 0x7f0900af;
    public static final int compat_control_corner_material = 0x7f0900b0;
    public static final int notification_action_icon_size = 0x7f0900e7;
    public static final int notification_action_text_size = 0x7f0900e8;
    public static final int notification_big_circle_margin = 0x7f0900e9;
    public static final int notification_content_margin_start = 0x7f09004c;
    public static final int notification_large_icon_height = 0x7f0900ea;
    public static final int notification_large_icon_width = 0x7f0900eb;
    public static final int notification_main_column_padding_top = 0x7f09004d;
    public static final int notification_media_narrow_margin = 0x7f09004e;
    public static final int notification_right_icon_size = 0x7f0900ec;
    public static final int notification_right_side_padding_top = 0x7f09004a;
    public static final int notification_small_icon_background_padding = 0x7f0900ed;
    public static final int notification_small_icon_size_as_large = 0x7f0900ee;
    public static final int notification_subtext_size = 0x7f0900ef;
    public static final int notification_top_pad = 0x7f0900f0;
    public static final int notification_top_pad_large_text = 0x7f0900f1;
  }
  public static final class color {
    public static final int notification_action_color_filter = 0x7f0d0000;
    public static final int notification_icon_bg_color = 0x7f0d008c;
    public static final int ripple_material_light = 0x7f0d00b8;
    public static final int secondary_text_default_material_light = 0x7f0d00ba;
  }
  /**
   * notification_template_icon_bg is 0x7f0204a5, far from the 0x7f02025x run around it. This is
   * another reason to treat each id as opaque.
   */
  public static final class drawable {
    public static final int notification_action_background = 0x7f020257;
    public static final int notification_bg = 0x7f020258;
    public static final int notification_bg_low = 0x7f020259;
    public static final int notification_bg_low_normal = 0x7f02025a;
    public static final int notification_bg_low_pressed = 0x7f02025b;
    public static final int notification_bg_normal = 0x7f02025c;
    public static final int notification_bg_normal_pressed = 0x7f02025d;
    public static final int notification_icon_background = 0x7f02025e;
    public static final int notification_template_icon_bg = 0x7f0204a5;
    public static final int notification_template_icon_low_bg = 0x7f0204a6;
    public static final int notification_tile_bg = 0x7f02025f;
    public static final int notify_panel_notification_icon_bg = 0x7f020260;
  }
  /**
   * Ids span 0x7f0e0009 to 0x7f0e02c4 with gaps, and name order says nothing about value order.
   */
  public static final class id {
    public static final int action_container = 0x7f0e02b3;
    public static final int action_divider = 0x7f0e02ba;
    public static final int action_image = 0x7f0e02b4;
    public static final int action_text = 0x7f0e02b5;
    public static final int actions = 0x7f0e02c3;
    public static final int async = 0x7f0e00a4;
    public static final int blocking = 0x7f0e00a5;
    public static final int chronometer = 0x7f0e02bf;
    public static final int forever = 0x7f0e00a6;
    public static final int icon = 0x7f0e00dd;
    public static final int icon_group = 0x7f0e02c4;
    public static final int info = 0x7f0e02c0;
    public static final int italic = 0x7f0e00a7;
    public static final int line1 = 0x7f0e0009;
    public static final int line3 = 0x7f0e000a;
    public static final int normal = 0x7f0e006e;
    public static final int notification_background = 0x7f0e02c2;
    public static final int notification_main_column = 0x7f0e02bc;
    public static final int notification_main_column_container = 0x7f0e02bb;
    public static final int right_icon = 0x7f0e02c1;
    public static final int right_side = 0x7f0e02bd;
    public static final int tag_transition_group = 0x7f0e0047;
    public static final int text = 0x7f0e0048;
    public static final int text2 = 0x7f0e0049;
    public static final int time = 0x7f0e02be;
    public static final int title = 0x7f0e004c;
  }
  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 0x7f0c000f;
  }
  public static final class layout {
    public static final int notification_action = 0x7f0300b1;
    public static final int notification_action_tombstone = 0x7f0300b2;
    public static final int notification_template_custom_big = 0x7f0300b9;
    public static final int notification_template_icon_group = 0x7f0300ba;
    public static final int notification_template_part_chronometer = 0x7f0300be;
    public static final int notification_template_part_time = 0x7f0300bf;
  }
  public static final class string {
    public static final int app_name = 0x7f08014a;
    public static final int status_bar_notification_info_overflow = 0x7f080012;
  }
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f0a008b;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0a008c;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0a0147;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0a008e;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0a0090;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0a0092;
    public static final int Widget_Compat_NotificationActionText = 0x7f0a0093;
  }
  /**
   * Each array lists attribute ids in ascending numeric order, with platform ids (0x0101...)
   * before app ids (0x7f...). Each offset constant indexes that array, not the order of the names.
   * For example, FontFamilyFont_fontStyle is 3, and slot 3 holds 0x7f010167, equal to
   * attr.fontStyle. FontFamilyFont_android_fontWeight is 1 because 0x01010533 sorts before
   * 0x0101053f. Adding an id means re-sorting the array and renumbering every offset after it.
   */
  public static final class styleable {
    /**
     * Attributes that can be used with a FontFamilyFont.
     * @see #FontFamilyFont_android_font
     * @see #FontFamilyFont_android_fontStyle
     * @see #FontFamilyFont_android_fontWeight
     * @see #FontFamilyFont_font
     * @see #FontFamilyFont_fontStyle
     * @see #FontFamilyFont_fontWeight
     */
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x7f010167,
      0x7f010168, 0x7f010169
    };
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:font
     */
    public static final int FontFamilyFont_android_font = 0;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontStyle
     */
    public static final int FontFamilyFont_android_fontStyle = 2;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name android:fontWeight
     */
    public static final int FontFamilyFont_android_fontWeight = 1;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#font}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name tv.zenlemex.core:font
     */
    public static final int FontFamilyFont_font = 4;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontStyle}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name tv.zenlemex.core:fontStyle
     */
    public static final int FontFamilyFont_fontStyle = 3;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontWeight}
     * attribute's value can be found in the {@link #FontFamilyFont} array.
     * @attr name tv.zenlemex.core:fontWeight
     */
    public static final int FontFamilyFont_fontWeight = 5;
    /**
     * Attributes that can be used with a FontFamily.
     * @see #FontFamily_fontProviderAuthority
     * @see #FontFamily_fontProviderCerts
     * @see #FontFamily_fontProviderFetchStrategy
     * @see #FontFamily_fontProviderFetchTimeout
     * @see #FontFamily_fontProviderPackage
     * @see #FontFamily_fontProviderQuery
     */
    public static final int[] FontFamily = {
      0x7f010161, 0x7f010162, 0x7f010163, 0x7f010164,
      0x7f010165, 0x7f010166
    };
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontProviderAuthority}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name tv.zenlemex.core:fontProviderAuthority
     */
    public static final int FontFamily_fontProviderAuthority = 0;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontProviderCerts}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name tv.zenlemex.core:fontProviderCerts
     */
    public static final int FontFamily_fontProviderCerts = 3;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontProviderFetchStrategy}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name tv.zenlemex.core:fontProviderFetchStrategy
     */
    public static final int FontFamily_fontProviderFetchStrategy = 4;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontProviderFetchTimeout}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name tv.zenlemex.core:fontProviderFetchTimeout
     */
    public static final int FontFamily_fontProviderFetchTimeout = 5;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontProviderPackage}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name tv.zenlemex.core:fontProviderPackage
     */
    public static final int FontFamily_fontProviderPackage = 1;
    /**
     * <p>This symbol is the offset where the {@link tv.zenlemex.core.R2.attr#fontProviderQuery}
     * attribute's value can be found in the {@link #FontFamily} array.
     * @attr name tv.zenlemex.core:fontProviderQuery
     */
    public static final int FontFamily_fontProviderQuery = 2;
  }
}
