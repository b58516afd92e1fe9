package com.example.zzxy;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040000;
        public static final int white=0x7f040001;
        public static final int red=0x7f040002;
        public static final int gray=0x7f040003;
        public static final int blue=0x7f040004;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int joblist=0x7f020001;
        public static final int logout=0x7f020002;
        public static final int myjob=0x7f020003;
        public static final int parttime_status_vip=0x7f020004;
        public static final int plogin=0x7f020005;
        public static final int splash=0x7f020006;
        public static final int upversion=0x7f020007;
        public static final int zhi=0x7f020008;
        public static final int zzxylogo=0x7f020009;
    }
    public static final class id {
        public static final int bottom=0x7f08003f;
        public static final int btn1=0x7f08004c;
        public static final int btnNext=0x7f080038;
        public static final int btnPre=0x7f080036;
        public static final int btn_return=0x7f08002e;
        public static final int btnjn=0x7f08003e;
        public static final int btnmanagework=0x7f080042;
        public static final int btnsjz=0x7f08003c;
        public static final int btnworklist=0x7f080041;
        public static final int btnxt=0x7f08003d;
        public static final int btnzhuxiao=0x7f080044;
        public static final int button1=0x7f080001;
        public static final int city=0x7f08002f;
        public static final int flag=0x7f080032;
        public static final int gzdy=0x7f080049;
        public static final int gzdz=0x7f080009;
        public static final int gzgw=0x7f080005;
        public static final int imageView1=0x7f080002;
        public static final int imgbtnup=0x7f080043;
        public static final int jhsj=0x7f08004b;
        public static final int job=0x7f080030;
        public static final int jobno=0x7f080031;
        public static final int lbCurrentPage=0x7f080037;
        public static final int listView1=0x7f080045;
        public static final int login=0x7f080040;
        public static final int num=0x7f080033;
        public static final int pass=0x7f08003a;
        public static final int price=0x7f080035;
        public static final int scrollView1=0x7f080003;
        public static final int splashImage=0x7f080000;
        public static final int textView1=0x7f080004;
        public static final int textView10=0x7f080016;
        public static final int textView11=0x7f080018;
        public static final int textView12=0x7f08001a;
        public static final int textView13=0x7f08001c;
        public static final int textView14=0x7f08001e;
        public static final int textView15=0x7f080020;
        public static final int textView16=0x7f080022;
        public static final int textView17=0x7f080024;
        public static final int textView18=0x7f080026;
        public static final int textView19=0x7f080028;
        public static final int textView2=0x7f080008;
        public static final int textView20=0x7f08002a;
        public static final int textView21=0x7f08002c;
        public static final int textView3=0x7f080006;
        public static final int textView4=0x7f08000a;
        public static final int textView5=0x7f08000c;
        public static final int textView6=0x7f08000e;
        public static final int textView7=0x7f080010;
        public static final int textView8=0x7f080012;
        public static final int textView9=0x7f080014;
        public static final int time=0x7f080034;
        public static final int top=0x7f08003b;
        public static final int tv2=0x7f080046;
        public static final int tv3=0x7f080048;
        public static final int tv4=0x7f08004a;
        public static final int tv_bmjzsj=0x7f080019;
        public static final int tv_bz=0x7f08002d;
        public static final int tv_gzfs=0x7f080023;
        public static final int tv_gzme=0x7f08000f;
        public static final int tv_gzrq=0x7f08001b;
        public static final int tv_gzsj=0x7f08001d;
        public static final int tv_height=0x7f08000d;
        public static final int tv_jhdd=0x7f080029;
        public static final int tv_jhsj=0x7f080025;
        public static final int tv_jhsm=0x7f080027;
        public static final int tv_jsfs=0x7f080017;
        public static final int tv_jtsm=0x7f08001f;
        public static final int tv_ms=0x7f08002b;
        public static final int tv_ordernum=0x7f080011;
        public static final int tv_sex=0x7f08000b;
        public static final int tv_sxjn=0x7f080021;
        public static final int tv_wage=0x7f080013;
        public static final int tv_ywrw=0x7f080015;
        public static final int username=0x7f080039;
        public static final int zpbh=0x7f080007;
        public static final int zpzw=0x7f080047;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int job_info=0x7f030001;
        public static final int job_list=0x7f030002;
        public static final int loadmore=0x7f030003;
        public static final int login=0x7f030004;
        public static final int main=0x7f030005;
        public static final int myjob=0x7f030006;
        public static final int myjoblist=0x7f030007;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int bottomstr=0x7f060004;
        public static final int btnNext=0x7f06003d;
        public static final int btnPre=0x7f06003c;
        public static final int btnjn=0x7f06001f;
        public static final int btnsjz=0x7f06001e;
        public static final int btnxt=0x7f060020;
        public static final int chk=0x7f060023;
        public static final int city=0x7f060005;
        public static final int desjoblist=0x7f06002f;
        public static final int deslogin=0x7f060029;
        public static final int desmyjob=0x7f06002e;
        public static final int desupversion=0x7f060030;
        public static final int dialog_alert_title=0x7f060037;
        public static final int dialog_downfailed_btndown=0x7f060038;
        public static final int dialog_downfailed_btnnext=0x7f060039;
        public static final int dialog_downfailed_msg=0x7f06003b;
        public static final int dialog_downloading_msg=0x7f060036;
        public static final int dialog_error_title=0x7f06003a;
        public static final int dialog_update_btnnext=0x7f060035;
        public static final int dialog_update_btnupdate=0x7f060034;
        public static final int dialog_update_msg=0x7f060032;
        public static final int dialog_update_msg2=0x7f060033;
        public static final int dialog_update_title=0x7f060031;
        public static final int jobinfo=0x7f060006;
        public static final int lbCurrentPage=0x7f06003e;
        public static final int login=0x7f060024;
        public static final int managework=0x7f060026;
        public static final int mreturn=0x7f060027;
        public static final int myjob_gzdy=0x7f06002c;
        public static final int myjob_jhsj=0x7f06002d;
        public static final int myjob_zpbh=0x7f06002a;
        public static final int myjob_zpzw=0x7f06002b;
        public static final int pass=0x7f060022;
        public static final int retrun_list=0x7f06001c;
        public static final int splash=0x7f060002;
        public static final int test=0x7f06001d;
        public static final int topstr=0x7f060003;
        public static final int tv_bmjzsj=0x7f060011;
        public static final int tv_bz=0x7f06001b;
        public static final int tv_gzdz=0x7f060009;
        public static final int tv_gzfs=0x7f060016;
        public static final int tv_gzgw=0x7f060007;
        public static final int tv_gzme=0x7f06000c;
        public static final int tv_gzrq=0x7f060012;
        public static final int tv_gzsj=0x7f060013;
        public static final int tv_height=0x7f06000b;
        public static final int tv_jhdd=0x7f060019;
        public static final int tv_jhsj=0x7f060017;
        public static final int tv_jhsm=0x7f060018;
        public static final int tv_jsfs=0x7f060010;
        public static final int tv_jtsm=0x7f060014;
        public static final int tv_ms=0x7f06001a;
        public static final int tv_ordernum=0x7f06000d;
        public static final int tv_sex=0x7f06000a;
        public static final int tv_sxjn=0x7f060015;
        public static final int tv_wage=0x7f06000e;
        public static final int tv_ywrw=0x7f06000f;
        public static final int tv_zpbh=0x7f060008;
        public static final int user=0x7f060021;
        public static final int worklist=0x7f060025;
        public static final int zhuxiao=0x7f060028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
