/*
 * Keeps the unlock state of 56 stickers and 38 characters and runs the random draw that unlocks
 * them. Parallel static tables give, per index, the drawable IDs, the preference key and the
 * default unlock flag. load() must run first: it builds one entry object per index from these
 * tables and the values stored through AppPrefs. draw() picks a kind and an index, and on a hit
 * that is not yet unlocked it enables the entry, persists the flag and marks it new. The getters
 * and setters all address entries by their table index.
 */
package org.garvivo.android.keigocatmemo;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

public class StickerRegistry
{
	/**
	 * Callers use getInstance; the constructor is protected, so only this package and subclasses
	 * can make other instances.
	 */
	protected StickerRegistry(){}
	/**
	 * Created when the class is initialised, so all callers share this one object; its entry
	 * arrays stay empty until load() runs.
	 */
	private static StickerRegistry instance = new StickerRegistry();

	/**
	 * Only returns the field set at class initialisation; the field is never reassigned in this
	 * class.
	 */
	public static synchronized StickerRegistry getInstance()
	{
		return instance;
	}
	/**
	 * Full-size sticker images, 56 entries. Position i here matches position i in stickyThumbs,
	 * stickyPrefKeys, stickyDefaults and stickyEntries; this class itself does not read this
	 * table.
	 */
	public static final int stickyImages[] =
	{
		R.drawable.img_sticky_01,
		R.drawable.img_sticky_02,
		R.drawable.img_sticky_03,
		R.drawable.img_sticky_04,
		R.drawable.img_sticky_05,
		R.drawable.img_sticky_06,
		R.drawable.img_sticky_07,
		R.drawable.img_sticky_08,
		R.drawable.img_sticky_09,
		R.drawable.img_sticky_10,
		R.drawable.img_sticky_11,
		R.drawable.img_sticky_12,
		R.drawable.img_sticky_13,
		R.drawable.img_sticky_14,
		R.drawable.img_sticky_15,
		R.drawable.img_sticky_16,
		R.drawable.img_sticky_17,
		R.drawable.img_sticky_18,
		R.drawable.img_sticky_19,
		R.drawable.img_sticky_20,
		R.drawable.img_sticky_21,
		R.drawable.img_sticky_22,
		R.drawable.img_sticky_23,
		R.drawable.img_sticky_24,
		R.drawable.img_sticky_25,
		R.drawable.img_sticky_26,
		R.drawable.img_sticky_27,
		R.drawable.img_sticky_28,
		R.drawable.img_sticky_29,
		R.drawable.img_sticky_30,
		R.drawable.img_sticky_31,
		R.drawable.img_sticky_32,
		R.drawable.img_sticky_33,
		R.drawable.img_sticky_34,
		R.drawable.img_sticky_35,
		R.drawable.img_sticky_36,
		R.drawable.img_sticky_37,
		R.drawable.img_sticky_38,
		R.drawable.img_sticky_39,
		R.drawable.img_sticky_40,
		R.drawable.img_sticky_41,
		R.drawable.img_sticky_42,
		R.drawable.img_sticky_43,
		R.drawable.img_sticky_44,
		R.drawable.img_sticky_45,
		R.drawable.img_sticky_46,
		R.drawable.img_sticky_47,
		R.drawable.img_sticky_48,
		R.drawable.img_sticky_49,
		R.drawable.img_sticky_50,
		R.drawable.img_sticky_51,
		R.drawable.img_sticky_52,
		R.drawable.img_sticky_53,
		R.drawable.img_sticky_54,
		R.drawable.img_sticky_55,
		R.drawable.img_sticky_56
	};
	/**
	 * Sticker thumbnails. load() copies these into the entries, so getStickyResId returns a
	 * thumbnail ID, not an ID from stickyImages.
	 */
	public static final int stickyThumbs[] =
	{
		R.drawable.img_sticky_01_thumb,
		R.drawable.img_sticky_02_thumb,
		R.drawable.img_sticky_03_thumb,
		R.drawable.img_sticky_04_thumb,
		R.drawable.img_sticky_05_thumb,
		R.drawable.img_sticky_06_thumb,
		R.drawable.img_sticky_07_thumb,
		R.drawable.img_sticky_08_thumb,
		R.drawable.img_sticky_09_thumb,
		R.drawable.img_sticky_10_thumb,
		R.drawable.img_sticky_11_thumb,
		R.drawable.img_sticky_12_thumb,
		R.drawable.img_sticky_13_thumb,
		R.drawable.img_sticky_14_thumb,
		R.drawable.img_sticky_15_thumb,
		R.drawable.img_sticky_16_thumb,
		R.drawable.img_sticky_17_thumb,
		R.drawable.img_sticky_18_thumb,
		R.drawable.img_sticky_19_thumb,
		R.drawable.img_sticky_20_thumb,
		R.drawable.img_sticky_21_thumb,
		R.drawable.img_sticky_22_thumb,
		R.drawable.img_sticky_23_thumb,
		R.drawable.img_sticky_24_thumb,
		R.drawable.img_sticky_25_thumb,
		R.drawable.img_sticky_26_thumb,
		R.drawable.img_sticky_27_thumb,
		R.drawable.img_sticky_28_thumb,
		R.drawable.img_sticky_29_thumb,
		R.drawable.img_sticky_30_thumb,
		R.drawable.img_sticky_31_thumb,
		R.drawable.img_sticky_32_thumb,
		R.drawable.img_sticky_33_thumb,
		R.drawable.img_sticky_34_thumb,
		R.drawable.img_sticky_35_thumb,
		R.drawable.img_sticky_36_thumb,
		R.drawable.img_sticky_37_thumb,
		R.drawable.img_sticky_38_thumb,
		R.drawable.img_sticky_39_thumb,
		R.drawable.img_sticky_40_thumb,
		R.drawable.img_sticky_41_thumb,
		R.drawable.img_sticky_42_thumb,
		R.drawable.img_sticky_43_thumb,
		R.drawable.img_sticky_44_thumb,
		R.drawable.img_sticky_45_thumb,
		R.drawable.img_sticky_46_thumb,
		R.drawable.img_sticky_47_thumb,
		R.drawable.img_sticky_48_thumb,
		R.drawable.img_sticky_49_thumb,
		R.drawable.img_sticky_50_thumb,
		R.drawable.img_sticky_51_thumb,
		R.drawable.img_sticky_52_thumb,
		R.drawable.img_sticky_53_thumb,
		R.drawable.img_sticky_54_thumb,
		R.drawable.img_sticky_55_thumb,
		R.drawable.img_sticky_56_thumb
	};
	/**
	 * Preference key for each sticker's unlock flag, in the same order as the image tables; load()
	 * reads these and setStickyEnabled writes them.
	 */
	private static final String stickyPrefKeys[] =
	{
		"pref_sticky_enable01",
		"pref_sticky_enable02",
		"pref_sticky_enable03",
		"pref_sticky_enable04",
		"pref_sticky_enable05",
		"pref_sticky_enable06",
		"pref_sticky_enable07",
		"pref_sticky_enable08",
		"pref_sticky_enable09",
		"pref_sticky_enable10",
		"pref_sticky_enable11",
		"pref_sticky_enable12",
		"pref_sticky_enable13",
		"pref_sticky_enable14",
		"pref_sticky_enable15",
		"pref_sticky_enable16",
		"pref_sticky_enable17",
		"pref_sticky_enable18",
		"pref_sticky_enable19",
		"pref_sticky_enable20",
		"pref_sticky_enable21",
		"pref_sticky_enable22",
		"pref_sticky_enable23",
		"pref_sticky_enable24",
		"pref_sticky_enable25",
		"pref_sticky_enable26",
		"pref_sticky_enable27",
		"pref_sticky_enable28",
		"pref_sticky_enable29",
		"pref_sticky_enable30",
		"pref_sticky_enable31",
		"pref_sticky_enable32",
		"pref_sticky_enable33",
		"pref_sticky_enable34",
		"pref_sticky_enable35",
		"pref_sticky_enable36",
		"pref_sticky_enable37",
		"pref_sticky_enable38",
		"pref_sticky_enable39",
		"pref_sticky_enable40",
		"pref_sticky_enable41",
		"pref_sticky_enable42",
		"pref_sticky_enable43",
		"pref_sticky_enable44",
		"pref_sticky_enable45",
		"pref_sticky_enable46",
		"pref_sticky_enable47",
		"pref_sticky_enable48",
		"pref_sticky_enable49",
		"pref_sticky_enable50",
		"pref_sticky_enable51",
		"pref_sticky_enable52",
		"pref_sticky_enable53",
		"pref_sticky_enable54",
		"pref_sticky_enable55",
		"pref_sticky_enable56"
	};
	/**
	 * Unlock flag used when a sticker's key has never been stored. Stickers 0 and 1 start
	 * unlocked, and draw() never yields index 0 or 1, so those two change only through
	 * setStickyEnabled.
	 */
	private static final boolean stickyDefaults[] =
	{
		true,	//デフォルトを選択状態にする
		true,	//デフォルトを選択状態にする
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false
	};

	/**
	 * Full-size character images, 38 entries, aligned by index with the other character tables;
	 * not read inside this class.
	 */
	public static final int characterImages[] =
	{
		R.drawable.img_character_001,
		R.drawable.img_character_002,
		R.drawable.img_character_003,
		R.drawable.img_character_004,
		R.drawable.img_character_005,
		R.drawable.img_character_006,
		R.drawable.img_character_007,
		R.drawable.img_character_008,
		R.drawable.img_character_009,
		R.drawable.img_character_010,
		R.drawable.img_character_011,
		R.drawable.img_character_012,
		R.drawable.img_character_013,
		R.drawable.img_character_014,
		R.drawable.img_character_015,
		R.drawable.img_character_016,
		R.drawable.img_character_017,
		R.drawable.img_character_018,
		R.drawable.img_character_019,
		R.drawable.img_character_020,
		R.drawable.img_character_021,
		R.drawable.img_character_022,
		R.drawable.img_character_023,
		R.drawable.img_character_024,
		R.drawable.img_character_025,
		R.drawable.img_character_026,
		R.drawable.img_character_027,
		R.drawable.img_character_028,
		R.drawable.img_character_029,
		R.drawable.img_character_030,
		R.drawable.img_character_031,
		R.drawable.img_character_032,
		R.drawable.img_character_033,
		R.drawable.img_character_034,
		R.drawable.img_character_035,
		R.drawable.img_character_036,
		R.drawable.img_character_037,
		R.drawable.img_character_038,
	};
	/**
	 * Character thumbnails, 38 entries in the same order as characterImages.
	 */
	public static final int characterThumbs[] =
	{
		R.drawable.img_character_001_thumb,
		R.drawable.img_character_002_thumb,
		R.drawable.img_character_003_thumb,
		R.drawable.img_character_004_thumb,
		R.drawable.img_character_005_thumb,
		R.drawable.img_character_006_thumb,
		R.drawable.img_character_007_thumb,
		R.drawable.img_character_008_thumb,
		R.drawable.img_character_009_thumb,
		R.drawable.img_character_010_thumb,
		R.drawable.img_character_011_thumb,
		R.drawable.img_character_012_thumb,
		R.drawable.img_character_013_thumb,
		R.drawable.img_character_014_thumb,
		R.drawable.img_character_015_thumb,
		R.drawable.img_character_016_thumb,
		R.drawable.img_character_017_thumb,
		R.drawable.img_character_018_thumb,
		R.drawable.img_character_019_thumb,
		R.drawable.img_character_020_thumb,
		R.drawable.img_character_021_thumb,
		R.drawable.img_character_022_thumb,
		R.drawable.img_character_023_thumb,
		R.drawable.img_character_024_thumb,
		R.drawable.img_character_025_thumb,
		R.drawable.img_character_026_thumb,
		R.drawable.img_character_027_thumb,
		R.drawable.img_character_028_thumb,
		R.drawable.img_character_029_thumb,
		R.drawable.img_character_030_thumb,
		R.drawable.img_character_031_thumb,
		R.drawable.img_character_032_thumb,
		R.drawable.img_character_033_thumb,
		R.drawable.img_character_034_thumb,
		R.drawable.img_character_035_thumb,
		R.drawable.img_character_036_thumb,
		R.drawable.img_character_037_thumb,
		R.drawable.img_character_038_thumb,
	};
	/**
	 * Character notification images. load() stores these in the entries, so getCharacterResId
	 * returns one of these IDs.
	 */
	public static final int characterNotifications[] =
	{
		R.drawable.img_character_001_notification,
		R.drawable.img_character_002_notification,
		R.drawable.img_character_003_notification,
		R.drawable.img_character_004_notification,
		R.drawable.img_character_005_notification,
		R.drawable.img_character_006_notification,
		R.drawable.img_character_007_notification,
		R.drawable.img_character_008_notification,
		R.drawable.img_character_009_notification,
		R.drawable.img_character_010_notification,
		R.drawable.img_character_011_notification,
		R.drawable.img_character_012_notification,
		R.drawable.img_character_013_notification,
		R.drawable.img_character_014_notification,
		R.drawable.img_character_015_notification,
		R.drawable.img_character_016_notification,
		R.drawable.img_character_017_notification,
		R.drawable.img_character_018_notification,
		R.drawable.img_character_019_notification,
		R.drawable.img_character_020_notification,
		R.drawable.img_character_021_notification,
		R.drawable.img_character_022_notification,
		R.drawable.img_character_023_notification,
		R.drawable.img_character_024_notification,
		R.drawable.img_character_025_notification,
		R.drawable.img_character_026_notification,
		R.drawable.img_character_027_notification,
		R.drawable.img_character_028_notification,
		R.drawable.img_character_029_notification,
		R.drawable.img_character_030_notification,
		R.drawable.img_character_031_notification,
		R.drawable.img_character_032_notification,
		R.drawable.img_character_033_notification,
		R.drawable.img_character_034_notification,
		R.drawable.img_character_035_notification,
		R.drawable.img_character_036_notification,
		R.drawable.img_character_037_notification,
		R.drawable.img_character_038_notification,
	};
	/**
	 * Preference key for each character's unlock flag, aligned with the character image tables.
	 */
	private static final String characterPrefKeys[] =
	{
		"pref_character_enable01",
		"pref_character_enable02",
		"pref_character_enable03",
		"pref_character_enable04",
		"pref_character_enable05",
		"pref_character_enable06",
		"pref_character_enable07",
		"pref_character_enable08",
		"pref_character_enable09",
		"pref_character_enable10",
		"pref_character_enable11",
		"pref_character_enable12",
		"pref_character_enable13",
		"pref_character_enable14",
		"pref_character_enable15",
		"pref_character_enable16",
		"pref_character_enable17",
		"pref_character_enable18",
		"pref_character_enable19",
		"pref_character_enable20",
		"pref_character_enable21",
		"pref_character_enable22",
		"pref_character_enable23",
		"pref_character_enable24",
		"pref_character_enable25",
		"pref_character_enable26",
		"pref_character_enable27",
		"pref_character_enable28",
		"pref_character_enable29",
		"pref_character_enable30",
		"pref_character_enable31",
		"pref_character_enable32",
		"pref_character_enable33",
		"pref_character_enable34",
		"pref_character_enable35",
		"pref_character_enable36",
		"pref_character_enable37",
		"pref_character_enable38",
	};
	/**
	 * Default unlock flags for characters; as with stickers, only indexes 0 and 1 start unlocked.
	 */
	private static final boolean characterDefaults[] =
	{
		true,
		true,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
		false,
	};

	/**
	 * Sizes must equal the table lengths and the loop bounds in load() and isAllUnlocked(). Until
	 * load() fills them the slots are null, so any per-index getter or setter called earlier
	 * throws NullPointerException.
	 */
	private StickyEntry stickyEntries[]= new StickyEntry[56];
	private CharacterEntry characterEntries[] = new CharacterEntry[38];


	/**
	 * Maps one random number to a sticker index between 2 and 55, or to -1 for a miss. Each later
	 * branch covers ten values; for example, rand 15 fails the first test and passes rand <= 20,
	 * which gives index 3.
	 */
	private int drawStickyIndex()
	{
		int index = -1;
		// Math.random() is below 1.0, so rand runs from 0 to 1099.
		int rand = (int)(Math.random() * 1100);
		// The first band is 0 to 10, which is 11 values, so index 2 is a little more likely than
		// the others: 11 in 1100, against 10 in 1100.
		if (rand <= 10)
		{
			index = 2;
		}
		else if (rand <= 20)
		{
			index = 3;
		}
		else if (rand <= 30)
		{
			index = 4;
		}
		else if (rand <= 40)
		{
			index = 5;
		}
		else if (rand <= 50)
		{
			index = 6;
		}
		else if (rand <= 60)
		{
			index = 7;
		}
		else if (rand <= 70)
		{
			index = 8;
		}
		else if (rand <= 80)
		{
			index = 9;
		}
		else if (rand <= 90)
		{
			index = 10;
		}
		else if (rand <= 100)
		{
			index = 11;
		}
		else if (rand <= 110)
		{
			index = 12;
		}
		else if (rand <= 120)
		{
			index = 13;
		}
		else if (rand <= 130)
		{
			index = 14;
		}
		else if (rand <= 140)
		{
			index = 15;
		}
		else if (rand <= 150)
		{
			index = 16;
		}
		else if (rand <= 160)
		{
			index = 17;
		}
		else if (rand <= 170)
		{
			index = 18;
		}
		else if (rand <= 180)
		{
			index = 19;
		}
		else if (rand <= 190)
		{
			index = 20;
		}
		else if (rand <= 200)
		{
			index = 21;
		}
		else if (rand <= 210)
		{
			index = 22;
		}
		else if (rand <= 220)
		{
			index = 23;
		}
		else if (rand <= 230)
		{
			index = 24;
		}
		else if (rand <= 240)
		{
			index = 25;
		}
		else if (rand <= 250)
		{
			index = 26;
		}
		else if (rand <= 260)
		{
			index = 27;
		}
		else if (rand <= 270)
		{
			index = 28;
		}
		else if (rand <= 280)
		{
			index = 29;
		}
		else if (rand <= 290)
		{
			index = 30;
		}
		else if (rand <= 300)
		{
			index = 31;
		}
		else if (rand <= 310)
		{
			index = 32;
		}
		else if (rand <= 320)
		{
			index = 33;
		}
		else if (rand <= 330)
		{
			index = 34;
		}
		else if (rand <= 340)
		{
			index = 35;
		}
		else if (rand <= 350)
		{
			index = 36;
		}
		else if (rand <= 360)
		{
			index = 37;
		}
		else if (rand <= 370)
		{
			index = 38;
		}
		else if (rand <= 380)
		{
			index = 39;
		}
		else if (rand <= 390)
		{
			index = 40;
		}
		else if (rand <= 400)
		{
			index = 41;
		}
		else if (rand <= 410)
		{
			index = 42;
		}
		else if (rand <= 420)
		{
			index = 43;
		}
		else if (rand <= 430)
		{
			index = 44;
		}
		else if (rand <= 440)
		{
			index = 45;
		}
		else if (rand <= 450)
		{
			index = 46;
		}
		else if (rand <= 460)
		{
			index = 47;
		}
		else if (rand <= 470)
		{
			index = 48;
		}
		else if (rand <= 480)
		{
			index = 49;
		}
		else if (rand <= 490)
		{
			index = 50;
		}
		else if (rand <= 500)
		{
			index = 51;
		}
		else if (rand <= 510)
		{
			index = 52;
		}
		else if (rand <= 520)
		{
			index = 53;
		}
		else if (rand <= 530)
		{
			index = 54;
		}
		else if (rand <= 540)
		{
			index = 55;
		}
		// Values 541 to 1099 match no branch and leave -1, so 559 of 1100 draws (about 51%) are
		// misses.
		return index;
	}

	/**
	 * Same scheme as drawStickyIndex over 0 to 699: index 2 takes 0 to 10, indexes 3 to 37 take
	 * ten values each, and the last is 351 to 360.
	 */
	private int drawCharacterIndex()
	{
		int index = -1;
		int rand = (int)(Math.random() * 700);
		if (rand <= 10)
		{
			index = 2;
		}
		else if (rand <= 20)
		{
			index = 3;
		}
		else if (rand <= 30)
		{
			index = 4;
		}
		else if (rand <= 40)
		{
			index = 5;
		}
		else if (rand <= 50)
		{
			index = 6;
		}
		else if (rand <= 60)
		{
			index = 7;
		}
		else if (rand <= 70)
		{
			index = 8;
		}
		else if (rand <= 80)
		{
			index = 9;
		}
		else if (rand <= 90)
		{
			index = 10;
		}
		else if (rand <= 100)
		{
			index = 11;
		}
		else if (rand <= 110)
		{
			index = 12;
		}
		else if (rand <= 120)
		{
			index = 13;
		}
		else if (rand <= 130)
		{
			index = 14;
		}
		else if (rand <= 140)
		{
			index = 15;
		}
		else if (rand <= 150)
		{
			index = 16;
		}
		else if (rand <= 160)
		{
			index = 17;
		}
		else if (rand <= 170)
		{
			index = 18;
		}
		else if (rand <= 180)
		{
			index = 19;
		}
		else if (rand <= 190)
		{
			index = 20;
		}
		else if (rand <= 200)
		{
			index = 21;
		}
		else if (rand <= 210)
		{
			index = 22;
		}
		else if (rand <= 220)
		{
			index = 23;
		}
		else if (rand <= 230)
		{
			index = 24;
		}
		else if (rand <= 240)
		{
			index = 25;
		}
		else if (rand <= 250)
		{
			index = 26;
		}
		else if (rand <= 260)
		{
			index = 27;
		}
		else if (rand <= 270)
		{
			index = 28;
		}
		else if (rand <= 280)
		{
			index = 29;
		}
		else if (rand <= 290)
		{
			index = 30;
		}
		else if (rand <= 300)
		{
			index = 31;
		}
		else if (rand <= 310)
		{
			index = 32;
		}
		else if (rand <= 320)
		{
			index = 33;
		}
		else if (rand <= 330)
		{
			index = 34;
		}
		else if (rand <= 340)
		{
			index = 35;
		}
		else if (rand <= 350)
		{
			index = 36;
		}
		else if (rand <= 360)
		{
			index = 37;
		}
		// Values 361 to 699 fall through, so 339 of 700 draws (about 48%) give -1.
		return index;
	}

	/**
	 * Gives the thumbnail ID that load() stored; an index outside 0 to 55 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getStickyResId(int index)
	{
		return stickyEntries[index].resId;
	}

	/**
	 * Updates the flag in memory and then stores it through AppPrefs under the matching key, so a
	 * later load() reads it back.
	 */
	public void setStickyEnabled(int index, boolean enabled)
	{
		stickyEntries[index].enabled = enabled;
		AppPrefs.getInstance().putBoolean(stickyPrefKeys[index], enabled);
	}

	/**
	 * Rebuilds every entry: the resource ID comes from the thumbnail or notification table, and
	 * the enabled flag comes from the stored value, or from the default table when none is stored.
	 */
	public void load()
	{
		AppPrefs appPrefs = AppPrefs.getInstance();
		for(int i=0;i<56;i++)
		{
			// New objects each call, so calling load() again clears every isNew flag back to
			// false.
			stickyEntries[i] = new StickyEntry();
			stickyEntries[i].resId = stickyThumbs[i];
			stickyEntries[i].enabled = appPrefs.getBoolean(stickyPrefKeys[i], stickyDefaults[i]);
		}
		for(int i=0;i<38;i++)
		{
			characterEntries[i] = new CharacterEntry();
			characterEntries[i].resId = characterNotifications[i];
			characterEntries[i].enabled = appPrefs.getBoolean(characterPrefKeys[i], characterDefaults[i]);
		}
	}


	/**
	 * The new flag lives only in memory; nothing here persists it.
	 */
	public void setStickyNew(int index, boolean isNew)
	{
		stickyEntries[index].isNew = isNew;
	}

	public boolean isStickyEnabled(int index)
	{
		return stickyEntries[index].enabled;
	}

	/**
	 * Returns true only if all 56 stickers and all 38 characters are enabled, and stops at the
	 * first disabled one.
	 */
	public boolean isAllUnlocked()
	{
		for(int i=0;i<56;i++)
		{
			if(!isStickyEnabled(i))
				return false;
		}
		for(int i=0;i<38;i++)
		{
			if(!isCharacterEnabled(i))
				return false;
		}
		return true;
	}

	public boolean isStickyNew(int index)
	{
		return stickyEntries[index].isNew;
	}

	public void setCharacterEnabled(int index, boolean enabled)
	{
		characterEntries[index].enabled = enabled;
		AppPrefs.getInstance().putBoolean(characterPrefKeys[index], enabled);
	}

	public int getCharacterResId(int index)
	{
		return characterEntries[index].resId;
	}

	/**
	 * Runs one draw. A miss, or a hit on something already unlocked, returns awarded false and
	 * index -1, but kind is still set.
	 */
	public DrawResult draw()
	{
		DrawResult result = new DrawResult();
		// Math.random()*2.0 lies in [0, 2), so the cast gives 0 or 1 and kind is 1 or 2 with even
		// odds.
		int kind = 1 + (int)(Math.random()*2.0);	//1〜2でランダムな数字がとれる
		if(kind == 1)
		{
			result.kind = kind;
			int index = drawStickyIndex();
			// The index >= 2 test also rules out the -1 miss value before it can be used as an
			// array index.
			if(index >= 2 && !isStickyEnabled(index))
			{
				result.awarded = true;
				result.index = index;
				// Enabling persists the unlock flag; the new flag that follows stays in memory
				// only.
				setStickyEnabled(index, true);
				setStickyNew(index, true);
			}
		}
		else if(kind == 2)
		{
			// Any kind other than 1 reaches here, and the only other value produced above is 2.
			result.kind = kind;
			int index = drawCharacterIndex();
			if(index >= 2 && !isCharacterEnabled(index))
			{
				result.awarded = true;
				result.index = index;
				setCharacterEnabled(index, true);
				setCharacterNew(index, true);
			}
		}
		return result;
	}

	/**
	 * Like setStickyNew, this changes only the in-memory flag.
	 */
	public void setCharacterNew(int index, boolean isNew)
	{
		characterEntries[index].isNew = isNew;
	}

	/**
	 * Reads the value set by load() or by setCharacterEnabled; an index outside 0 to 37 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean isCharacterEnabled(int index)
	{
		return characterEntries[index].enabled;
	}

	public boolean isCharacterNew(int index)
	{
		return characterEntries[index].isNew;
	}
}
