package com.zalbetia.togetherad.gdt;

public final class R {
  private R() {}

  public static final class anim {
    public static int download_confirm_dialog_slide_right_in = 0x7f01002c;
    public static int download_confirm_dialog_slide_up = 0x7f01002d;

    private anim() {}
  }

  public static final class drawable {
    public static int download_confirm_background_confirm = 0x7f0800bb;
    public static int download_confirm_background_landscape = 0x7f0800bc;
    public static int download_confirm_background_portrait = 0x7f0800bd;
    public static int ic_download_confirm_close = 0x7f0800f8;

    private drawable() {}
  }

  public static final class id {
    public static int btn_close = 0x7f0900cd;
    public static int btn_download = 0x7f0900cf;
    public static int btn_mute = 0x7f0900d1;
    public static int btn_pause = 0x7f0900d2;
    public static int btn_play = 0x7f0900d3;
    public static int btn_stop = 0x7f0900d6;
    public static int download_confirm_close = 0x7f090166;
    public static int download_confirm_confirm = 0x7f090167;
    public static int download_confirm_content = 0x7f090168;
    public static int download_confirm_holder = 0x7f090169;
    public static int download_confirm_progress_bar = 0x7f09016a;
    public static int download_confirm_reload_button = 0x7f09016b;
    public static int download_confirm_root = 0x7f09016c;
    public static int gdt_media_view = 0x7f0901d0;
    public static int img_logo = 0x7f0901fd;
    public static int img_poster = 0x7f0901fe;
    public static int layout_info = 0x7f090236;
    public static int media_container = 0x7f0902a6;
    public static int native_ad_container = 0x7f0902dd;
    public static int super_parent = 0x7f090406;
    public static int text_desc = 0x7f09042c;
    public static int text_title = 0x7f090430;
    public static int tv_desc = 0x7f090473;
    public static int tv_title = 0x7f09047c;

    private id() {}
  }

  public static final class layout {
    public static int download_confirm_dialog = 0x7f0c0071;
    public static int layout_native_view_gdt = 0x7f0c0093;
    public static int layout_native_view_gdt_simple_1 = 0x7f0c0094;
    public static int layout_native_view_gdt_simple_2 = 0x7f0c0095;
    public static int layout_native_view_gdt_simple_3 = 0x7f0c0096;
    public static int layout_native_view_gdt_simple_4 = 0x7f0c0097;

    private layout() {}
  }

  public static final class string {
    public static int app_name = 0x7f120054;

    private string() {}
  }

  public static final class style {
    public static int DownloadConfirmDialogAnimationRight = 0x7f130135;
    public static int DownloadConfirmDialogAnimationUp = 0x7f130136;
    public static int DownloadConfirmDialogFullScreen = 0x7f130137;

    private style() {}
  }

  public static final class xml {
    public static int gdt_file_path = 0x7f150004;

    private xml() {}
  }
}
