package com.tb.topbetgaming;

/**
 * Wrapper class for the resources defined in the resources.arsc file. The name
 * of the fields are the names of the resources and their values are the
 * resource IDs.
 */
public final class R {

  /**
   * Contains only static members to wrap the resources defined in the
   * resources.arsc file. The name of the fields are the names of the
   * resources.
   */
  private R() {
  }

  public static final class color {
    public static final int black=2131034145;

    public static final int color_grey=2131034159;

    public static final int color_red=2131034160;

    public static final int gray=2131034209;

    public static final int ic_launcher_background=2131034212;

    public static final int purple_200=2131034696;

    public static final int purple_500=2131034697;

    public static final int purple_700=2131034698;

    public static final int teal_200=2131034713;

    public static final int teal_700=2131034714;

    public static final int text_color_black=2131034718;

    public static final int text_color_white=2131034719;

    public static final int transparent=2131034722;

    public static final int white=2131034748;

    private color() {
    }
  }

  public static final class drawable {
    public static final int back=2131165274;

    public static final int bg_back=2131165275;

    public static final int bg_rect=2131165276;

    public static final int btn_shape=2131165285;

    public static final int button=2131165286;

    public static final int customer_ervice_top_bar_bg=2131165287;

    public static final int fb_logo=2131165293;

    public static final int go_icon=2131165294;

    public static final int goback=2131165295;

    public static final int gradient_bg=2131165296;

    public static final int head=2131165297;

    public static final int ic_home_2x=2131165299;

    public static final int ic_launcher_background=2131165301;

    public static final int ic_launcher_foreground=2131165302;

    public static final int icon=2131165312;

    public static final int icon_close_dialog=2131165313;

    public static final int join_in_btn_bg=2131165314;

    public static final int line_logo=2131165315;

    public static final int live_chat_logo=2131165316;

    public static final int logo_9=2131165317;

    public static final int logo_tc=2131165318;

    public static final int social_media_bg_style=2131165360;

    public static final int splash_bg=2131165361;

    public static final int telgram_logo=2131165362;

    public static final int vn_168_logo=2131165386;

    public static final int whatsapp_logo=2131165387;

    public static final int zolo_logo=2131165388;

    private drawable() {
    }
  }

  public static final class id {
    public static final int cancelBtn=2131230810;

    public static final int constraintLayout3=2131230835;

    public static final int constraintLayout4=2131230836;

    public static final int constraintLayout5=2131230837;

    public static final int fxxbb=2131230907;

    public static final int goBack=2131230910;

    public static final int guideline7=2131230917;

    public static final int imageView6=2131230929;

    public static final int imageViewGo=2131230930;

    public static final int imageViewLogo=2131230931;

    public static final int imageView_back=2131230932;

    public static final int imageView_fb_logo=2131230933;

    public static final int imageView_go_vn168=2131230934;

    public static final int iv_close_id=2131230949;

    public static final int iv_home=2131230950;

    public static final int kefuBtn=2131230953;

    public static final int line1=2131230961;

    public static final int line2=2131230962;

    public static final int line3=2131230963;

    public static final int line4=2131230964;

    public static final int newWebView=2131231037;

    public static final int progress_circular=2131231062;

    public static final int relative=2131231067;

    public static final int rv=2131231076;

    public static final int textView10=2131231161;

    public static final int textView8=2131231162;

    public static final int textViewName=2131231163;

    public static final int textView_vn168=2131231164;

    public static final int titleTextView=2131231180;

    public static final int toolbar=2131231183;

    public static final int top=2131231185;

    public static final int updateBtn=2131231203;

    public static final int version=2131231205;

    public static final int view=2131231206;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_customer_service=2131427356;

    public static final int activity_customer_service_list=2131427357;

    public static final int activity_guild=2131427358;

    public static final int activity_main=2131427359;

    public static final int activity_welcom=2131427360;

    public static final int dialog=2131427378;

    public static final int item_view_cs_type_list=2131427380;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher=2131558400;

    public static final int ic_launcher_foreground=2131558401;

    public static final int ic_launcher_round=2131558402;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int app_name6=2131689529;

    public static final int cancelNow=2131689533;

    public static final int customerService=2131689539;

    public static final int customer_service_text=2131689540;

    public static final int deleteOldApp=2131689541;

    public static final int forBetterServices=2131689552;

    public static final int join_in_text=2131689557;

    public static final int newVersionFounded=2131689630;

    public static final int upgradeNow=2131689650;

    public static final int upgradeToLateastVersion=2131689651;

    private string() {
    }
  }

  public static final class style {
    public static final int AppTheme=2131755016;

    public static final int MyDialog=2131755301;

    public static final int Theme_Topbetgaming=2131755615;

    private style() {
    }
  }

  public static final class xml {
    public static final int file_paths=2131886081;

    private xml() {
    }
  }
}
