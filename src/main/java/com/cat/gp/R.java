package com.cat.gp;

public final class R {
  private R() {}

  public static final class color {
    public static final int black=0x7f050021;
    public static final int purple_200=0x7f0500fc;
    public static final int purple_500=0x7f0500fd;
    public static final int purple_700=0x7f0500fe;
    public static final int teal_200=0x7f050124;
    public static final int teal_700=0x7f050125;
    public static final int touming=0x7f05012a;
    public static final int white=0x7f05012b;

    private color() {}
  }
  public static final class drawable {
    public static final int app_bg=0x7f070059;
    public static final int bbg=0x7f07005e;
    public static final int bg_1024=0x7f07005f;
    public static final int icon_background=0x7f0700ef;
    public static final int icon_image=0x7f0700f0;
    public static final int image_log=0x7f0700f1;
    public static final int l_01=0x7f0700f2;
    public static final int l_02=0x7f0700f3;
    public static final int l_03=0x7f0700f4;
    public static final int l_04=0x7f0700f5;
    public static final int l_bg=0x7f0700f6;
    public static final int load_01=0x7f0700f8;
    public static final int load_02=0x7f0700f9;
    public static final int load_03=0x7f0700fa;
    public static final int login_ing=0x7f0700fb;

    private drawable() {}
  }
  public static final class id {
    public static final int gameBg=0x7f0800f9;
    public static final int login_ing=0x7f080176;
    public static final int root_web_view=0x7f0801f3;

    private id() {}
  }
  public static final class layout {
    public static final int activity_main=0x7f0b001c;

    private layout() {}
  }
  public static final class mipmap {
    public static final int icon=0x7f0c0000;
    public static final int icon_images=0x7f0c0001;
    public static final int icon_round=0x7f0c0002;

    private mipmap() {}
  }
  public static final class string {
    public static final int app_name=0x7f0e001c;
    public static final int default_web_client_id=0x7f0e004e;
    public static final int facebook_app_id=0x7f0e0053;
    public static final int facebook_client_token=0x7f0e0054;
    public static final int fb_login_protocol_scheme=0x7f0e0055;
    public static final int game_log=0x7f0e0057;
    public static final int game_tip_message=0x7f0e0058;
    public static final int game_tip_negative=0x7f0e0059;
    public static final int game_tip_net_message=0x7f0e005a;
    public static final int game_tip_net_positive=0x7f0e005b;
    public static final int game_tip_net_title=0x7f0e005c;
    public static final int game_tip_positive=0x7f0e005d;
    public static final int game_tip_title=0x7f0e005e;
    public static final int game_type=0x7f0e005f;
    public static final int game_url=0x7f0e0060;
    public static final int gcm_defaultSenderId=0x7f0e0061;
    public static final int google_api_key=0x7f0e0062;
    public static final int google_app_id=0x7f0e0063;
    public static final int google_crash_reporting_api_key=0x7f0e0064;
    public static final int google_storage_bucket=0x7f0e0065;
    public static final int project_id=0x7f0e014f;
    public static final int quick_product_code=0x7f0e0169;

    private string() {}
  }
  public static final class style {
    public static final int Theme_ShineQuickSoul=0x7f0f01fe;

    private style() {}
  }
  public static final class xml {
    public static final int backup_rules=0x7f110001;
    public static final int data_extraction_rules=0x7f110002;
    public static final int network_security_config=0x7f110004;

    private xml() {}
  }
}
