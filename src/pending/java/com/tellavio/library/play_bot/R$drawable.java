/*
 * Lists integer identifiers of drawable resources, grouped by name prefix: couples, female_user,
 * kids, landscape, lifestyle, male_user, six pf_ entries and scenery. Each value in the file is
 * larger than the one above it. Within a group, the order follows the names sorted as text, not
 * the numeric suffix. As static final ints, the values are compiled into any class that reads
 * them, so a changed value takes effect only after that code is rebuilt.
 */
package com.tellavio.library.play_bot;

public final class R$drawable {
    /**
     * There are fifteen couples entries, numbered 1 to 15. couples_1 plus 1 gives couples_10, and
     * couples_2 is couples_1 plus 7, so a picture cannot be picked by adding an index to
     * couples_1.
     */
    public static final int couples_1 = 2131230894;
    public static final int couples_10 = 2131230895;
    public static final int couples_11 = 2131230896;
    public static final int couples_12 = 2131230897;
    public static final int couples_13 = 2131230898;
    public static final int couples_14 = 2131230899;
    public static final int couples_15 = 2131230900;
    public static final int couples_2 = 2131230901;
    public static final int couples_3 = 2131230902;
    public static final int couples_4 = 2131230903;
    public static final int couples_5 = 2131230904;
    public static final int couples_6 = 2131230905;
    public static final int couples_7 = 2131230906;
    public static final int couples_8 = 2131230907;
    public static final int couples_9 = 2131230908;
    /**
     * There are thirty entries, numbered 1 to 30, starting far more than one above couples_9.
     * female_user_1 plus 1 is female_user_10, and female_user_2 sits eleven above female_user_1.
     */
    public static final int female_user_1 = 2131231009;
    public static final int female_user_10 = 2131231010;
    public static final int female_user_11 = 2131231011;
    public static final int female_user_12 = 2131231012;
    public static final int female_user_13 = 2131231013;
    public static final int female_user_14 = 2131231014;
    public static final int female_user_15 = 2131231015;
    public static final int female_user_16 = 2131231016;
    public static final int female_user_17 = 2131231017;
    public static final int female_user_18 = 2131231018;
    public static final int female_user_19 = 2131231019;
    public static final int female_user_2 = 2131231020;
    public static final int female_user_20 = 2131231021;
    public static final int female_user_21 = 2131231022;
    public static final int female_user_22 = 2131231023;
    public static final int female_user_23 = 2131231024;
    public static final int female_user_24 = 2131231025;
    public static final int female_user_25 = 2131231026;
    public static final int female_user_26 = 2131231027;
    public static final int female_user_27 = 2131231028;
    public static final int female_user_28 = 2131231029;
    public static final int female_user_29 = 2131231030;
    /**
     * female_user_3 directly follows female_user_29, again because of text order.
     */
    public static final int female_user_3 = 2131231031;
    public static final int female_user_30 = 2131231032;
    public static final int female_user_4 = 2131231033;
    public static final int female_user_5 = 2131231034;
    public static final int female_user_6 = 2131231035;
    public static final int female_user_7 = 2131231036;
    public static final int female_user_8 = 2131231037;
    public static final int female_user_9 = 2131231038;
    /**
     * There are fifteen kids entries in the same text order. The next value after kids_9 is
     * landscape_1, so a range check on kids values must end at kids_9, not kids_15.
     */
    public static final int kids_1 = 2131231218;
    public static final int kids_10 = 2131231219;
    public static final int kids_11 = 2131231220;
    public static final int kids_12 = 2131231221;
    public static final int kids_13 = 2131231222;
    public static final int kids_14 = 2131231223;
    public static final int kids_15 = 2131231224;
    public static final int kids_2 = 2131231225;
    public static final int kids_3 = 2131231226;
    public static final int kids_4 = 2131231227;
    public static final int kids_5 = 2131231228;
    public static final int kids_6 = 2131231229;
    public static final int kids_7 = 2131231230;
    public static final int kids_8 = 2131231231;
    public static final int kids_9 = 2131231232;
    /**
     * There are only three landscape entries, numbered 1 to 3, and their values are in numeric
     * order as well.
     */
    public static final int landscape_1 = 2131231233;
    public static final int landscape_2 = 2131231234;
    public static final int landscape_3 = 2131231235;
    /**
     * There are fifteen lifestyle entries in text order like couples: lifestyle_1 has the lowest
     * value and lifestyle_9 the highest.
     */
    public static final int lifestyle_1 = 2131231236;
    public static final int lifestyle_10 = 2131231237;
    public static final int lifestyle_11 = 2131231238;
    public static final int lifestyle_12 = 2131231239;
    public static final int lifestyle_13 = 2131231240;
    public static final int lifestyle_14 = 2131231241;
    public static final int lifestyle_15 = 2131231242;
    public static final int lifestyle_2 = 2131231243;
    public static final int lifestyle_3 = 2131231244;
    public static final int lifestyle_4 = 2131231245;
    public static final int lifestyle_5 = 2131231246;
    public static final int lifestyle_6 = 2131231247;
    public static final int lifestyle_7 = 2131231248;
    public static final int lifestyle_8 = 2131231249;
    public static final int lifestyle_9 = 2131231250;
    /**
     * There are thirty male_user entries, laid out exactly like female_user: male_user_2 is eleven
     * above male_user_1, and male_user_9 holds the group's highest value.
     */
    public static final int male_user_1 = 2131231262;
    public static final int male_user_10 = 2131231263;
    public static final int male_user_11 = 2131231264;
    public static final int male_user_12 = 2131231265;
    public static final int male_user_13 = 2131231266;
    public static final int male_user_14 = 2131231267;
    public static final int male_user_15 = 2131231268;
    public static final int male_user_16 = 2131231269;
    public static final int male_user_17 = 2131231270;
    public static final int male_user_18 = 2131231271;
    public static final int male_user_19 = 2131231272;
    public static final int male_user_2 = 2131231273;
    public static final int male_user_20 = 2131231274;
    public static final int male_user_21 = 2131231275;
    public static final int male_user_22 = 2131231276;
    public static final int male_user_23 = 2131231277;
    public static final int male_user_24 = 2131231278;
    public static final int male_user_25 = 2131231279;
    public static final int male_user_26 = 2131231280;
    public static final int male_user_27 = 2131231281;
    public static final int male_user_28 = 2131231282;
    public static final int male_user_29 = 2131231283;
    public static final int male_user_3 = 2131231284;
    public static final int male_user_30 = 2131231285;
    public static final int male_user_4 = 2131231286;
    public static final int male_user_5 = 2131231287;
    public static final int male_user_6 = 2131231288;
    public static final int male_user_7 = 2131231289;
    public static final int male_user_8 = 2131231290;
    public static final int male_user_9 = 2131231291;
    /**
     * The six pf_ entries have no number suffix and are ordered alphabetically, with a gap before
     * and after the group.
     */
    public static final int pf_funsta = 2131231333;
    public static final int pf_plafake = 2131231334;
    public static final int pf_socialstack = 2131231335;
    public static final int pf_telefun = 2131231336;
    public static final int pf_whatsmock = 2131231337;
    public static final int pf_wowber = 2131231338;
    /**
     * There are fifteen scenery entries in text order, and scenery_9 holds the largest value in
     * this class.
     */
    public static final int scenery_1 = 2131231349;
    public static final int scenery_10 = 2131231350;
    public static final int scenery_11 = 2131231351;
    public static final int scenery_12 = 2131231352;
    public static final int scenery_13 = 2131231353;
    public static final int scenery_14 = 2131231354;
    public static final int scenery_15 = 2131231355;
    public static final int scenery_2 = 2131231356;
    public static final int scenery_3 = 2131231357;
    public static final int scenery_4 = 2131231358;
    public static final int scenery_5 = 2131231359;
    public static final int scenery_6 = 2131231360;
    public static final int scenery_7 = 2131231361;
    public static final int scenery_8 = 2131231362;
    public static final int scenery_9 = 2131231363;
    /**
     * The private constructor stops the class from being instantiated outside itself, so it only
     * supplies constants.
     */
    private R$drawable() {
    }
}
