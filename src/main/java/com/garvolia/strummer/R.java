package com.garvolia.strummer;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int chordNames=0x7f050000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int tab_text=0x7f060000;
    }
    public static final class drawable {
        public static final int edit_bg=0x7f020000;
        public static final int fav_check=0x7f020001;
        public static final int fav_down=0x7f020002;
        public static final int fav_rest=0x7f020003;
        public static final int fav_up=0x7f020004;
        public static final int favourites=0x7f020005;
        public static final int help=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int menu_help=0x7f020008;
        public static final int menu_settings=0x7f020009;
        public static final int pattern=0x7f02000a;
        public static final int pattern_edit_r1_c1=0x7f02000b;
        public static final int pattern_edit_r2_c1=0x7f02000c;
        public static final int pattern_edit_r2_c2=0x7f02000d;
        public static final int patterns_r1_c1=0x7f02000e;
        public static final int patterns_r1_c2=0x7f02000f;
        public static final int patterns_r1_c3=0x7f020010;
        public static final int patterns_r1_c4=0x7f020011;
        public static final int patterns_r1_c5=0x7f020012;
        public static final int patterns_r1_c6=0x7f020013;
        public static final int patterns_r1_c7=0x7f020014;
        public static final int patterns_r1_c8=0x7f020015;
        public static final int patterns_r2_c1=0x7f020016;
        public static final int patterns_r2_c2=0x7f020017;
        public static final int patterns_r2_c3=0x7f020018;
        public static final int patterns_r2_c4=0x7f020019;
        public static final int patterns_r2_c5=0x7f02001a;
        public static final int patterns_r2_c6=0x7f02001b;
        public static final int patterns_r2_c7=0x7f02001c;
        public static final int patterns_r2_c8=0x7f02001d;
        public static final int patterns_r3_c1=0x7f02001e;
        public static final int patterns_r3_c2=0x7f02001f;
        public static final int patterns_r3_c3=0x7f020020;
        public static final int patterns_r3_c4=0x7f020021;
        public static final int patterns_r3_c5=0x7f020022;
        public static final int patterns_r3_c6=0x7f020023;
        public static final int patterns_r3_c7=0x7f020024;
        public static final int patterns_r3_c8=0x7f020025;
        public static final int patterns_r4_c1=0x7f020026;
        public static final int patterns_r4_c2=0x7f020027;
        public static final int patterns_r4_c3=0x7f020028;
        public static final int patterns_r4_c4=0x7f020029;
        public static final int patterns_r4_c5=0x7f02002a;
        public static final int patterns_r4_c6=0x7f02002b;
        public static final int patterns_r4_c7=0x7f02002c;
        public static final int patterns_r4_c8=0x7f02002d;
        public static final int play=0x7f02002e;
        public static final int settings=0x7f02002f;
        public static final int tab_fave=0x7f020030;
        public static final int tab_fave_sel=0x7f020031;
        public static final int tab_fave_unsel=0x7f020032;
        public static final int tab_pattern=0x7f020033;
        public static final int tab_pattern_sel=0x7f020034;
        public static final int tab_pattern_unsel=0x7f020035;
        public static final int tab_play=0x7f020036;
        public static final int tab_play_sel=0x7f020037;
        public static final int tab_play_unsel=0x7f020038;
    }
    public static final class id {
        public static final int addToFavButton=0x7f080002;
        public static final int editPatternImageView=0x7f080000;
        public static final int favListCheck=0x7f080006;
        public static final int favListImage=0x7f080004;
        public static final int favListName=0x7f080005;
        public static final int guideBothButton=0x7f08000d;
        public static final int guideButtons=0x7f08000a;
        public static final int guideChordSpinner=0x7f080012;
        public static final int guideClickButton=0x7f08000c;
        public static final int guideGuitarButton=0x7f08000b;
        public static final int help=0x7f080014;
        public static final int instructions=0x7f080001;
        public static final int patternImageView=0x7f080009;
        public static final int randomiseButton=0x7f080003;
        public static final int settings=0x7f080013;
        public static final int startStopButton=0x7f080010;
        public static final int tempoLabel=0x7f08000e;
        public static final int tempoSlider=0x7f08000f;
        public static final int textView=0x7f080008;
        public static final int textView1=0x7f080011;
        public static final int webview=0x7f080007;
    }
    public static final class layout {
        public static final int editing=0x7f030000;
        public static final int favouritelistitem=0x7f030001;
        public static final int help=0x7f030002;
        public static final int main=0x7f030003;
        public static final int playback=0x7f030004;
        public static final int settings=0x7f030005;
        public static final int tab=0x7f030006;
    }
    public static final class menu {
        public static final int menu=0x7f070000;
    }
    public static final class string {
        public static final int addToFavourites=0x7f040015;
        public static final int addedToFavourites=0x7f040014;
        public static final int app_name=0x7f040001;
        public static final int chord=0x7f040005;
        public static final int chordNameLabel=0x7f040007;
        public static final int delete=0x7f040008;
        public static final int edit=0x7f040002;
        public static final int editInstructions=0x7f040016;
        public static final int favourites=0x7f040003;
        public static final int favouritesLabel=0x7f040013;
        public static final int generate=0x7f040012;
        public static final int guideBoth=0x7f04000d;
        public static final int guideClick=0x7f04000c;
        public static final int guideGuitar=0x7f04000b;
        public static final int guideSound=0x7f04000a;
        public static final int help=0x7f040006;
        public static final int pattern=0x7f040009;
        public static final int playback=0x7f040000;
        public static final int randomise=0x7f040011;
        public static final int settings=0x7f040004;
        public static final int start=0x7f040010;
        public static final int stop=0x7f04000f;
        public static final int tempo=0x7f04000e;
    }
}
