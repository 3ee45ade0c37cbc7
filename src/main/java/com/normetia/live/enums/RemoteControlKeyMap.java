/*
 * Builds a lookup table that maps one device family's key strings to the strings of a matching
 * "CH" key set, chosen by an integer device type passed to the constructor. The constructor hands
 * that type to a switch, which runs at most one of the init methods. Each init method creates a
 * new HashMap and pairs X.NAME.getKey() with XCH.NAME.getKey() for constants of the same name.
 * Only the map for the chosen type is created and the other fields stay null, so callers must read
 * through the getter that matches the type they passed. Two init methods are public, so a caller
 * can rebuild or add a map later.
 */
package com.normetia.live.enums;

import java.util.HashMap;

/**
 * Holds seven map fields, but a constructor call fills at most one of them. An instance stays tied
 * to one device type unless initBoxemoteControlDataKeyMap or initAirConditionControlDataKeyMap is
 * called on it afterwards.
 */
public class RemoteControlKeyMap {
    /**
     * Set-top-box map, built for device types 1 and 4 and null for every other type. It is read
     * through getRemoteControlDataKeyEnumsMap, whose name does not mention this device family.
     */
    private HashMap<String,String> mSTBRemoteControlDataKeyMap;
    /**
     * TV map, built only for device type 2 and null otherwise.
     */
    private HashMap<String,String> mTVemoteControlDataKeyMap;
    /**
     * DVD map, built only for device type 3 and null otherwise.
     */
    private HashMap<String,String> mDVDRemoteControlDataKey;
    /**
     * Projector map, built only for device type 5 and null otherwise.
     */
    private HashMap<String,String> mProjectorRemoteControlDataKey;
    /**
     * Fan map, built only for device type 6 and null otherwise.
     */
    private HashMap<String,String> mFannerRemoteControlDataKey;
    /**
     * Box map, built for device type 10 or by a direct call to the public
     * initBoxemoteControlDataKeyMap, and null otherwise.
     */
    private HashMap<String,String> mBoxRemoteControlDataKey;
    /**
     * Air-condition map, built for device type 7 or by a direct call to the public
     * initAirConditionControlDataKeyMap, and null otherwise.
     */
    private HashMap<String,String> mAirConditionRemoteControlDataKey;

    /**
     * All of the work is delegated to the switch. A type with no case still gives a usable object,
     * but every map in it is null and nothing signals this. For example, new
     * RemoteControlKeyMap(8) makes every getter return null, so callers must check for null before
     * calling get on the result.
     */
    public RemoteControlKeyMap(int deviceType) {
        initRemoteControlDataKeyEnumsMap(deviceType);
    }

    /**
     * Pairs each fan constant with the CH constant of the same name. A lookup such as
     * map.get(FannerRemoteControlDataKey.POWER.getKey()) returns
     * FannerRemoteControlDataKeyCH.POWER.getKey(), and any string not put here gives null from
     * HashMap.get.
     */
    private void initFannerRemoteControlDataKey() {
        // Assigns a new map rather than clearing the old one, so entries never carry over if this
        // runs again.
        mFannerRemoteControlDataKey = new HashMap<>();
        // If two constants returned the same key string, the later put would overwrite the earlier
        // value and the map would hold fewer entries than there are put calls. Keep key strings
        // distinct when adding constants to any of these lists.
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.WINDSPEED.getKey(), FannerRemoteControlDataKeyCH.WINDSPEED.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.SHAKEHEAD.getKey(), FannerRemoteControlDataKeyCH.SHAKEHEAD.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.MODE.getKey(), FannerRemoteControlDataKeyCH.MODE.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.TIMER.getKey(), FannerRemoteControlDataKeyCH.TIMER.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.LIGHT.getKey(), FannerRemoteControlDataKeyCH.LIGHT.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.ANION.getKey(), FannerRemoteControlDataKeyCH.ANION.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.SLEEP.getKey(), FannerRemoteControlDataKeyCH.SLEEP.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.POWER.getKey(), FannerRemoteControlDataKeyCH.POWER.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.COOL.getKey(), FannerRemoteControlDataKeyCH.COOL.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.AIR_VOLUME.getKey(), FannerRemoteControlDataKeyCH.AIR_VOLUME.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.LOW_SPEED.getKey(), FannerRemoteControlDataKeyCH.LOW_SPEED.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.MID_SPEED.getKey(), FannerRemoteControlDataKeyCH.MID_SPEED.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.HIGHSPEED.getKey(), FannerRemoteControlDataKeyCH.HIGHSPEED.getKey());
    }

    /**
     * Built only for device type 5. It follows the same same-name pairing as the fan map, using
     * the projector enum and its CH counterpart.
     */
    private void initProjectorRemoteControlDataKey() {
        mProjectorRemoteControlDataKey = new HashMap<>();
        // Because the key set comes from the projector enum, looking up another family's constant
        // here only finds a value if its key string happens to equal one of these.
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.OK.getKey(), ProjectorRemoteControlDataKeyCH.OK.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.UP.getKey(), ProjectorRemoteControlDataKeyCH.UP.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.DOWN.getKey(), ProjectorRemoteControlDataKeyCH.DOWN.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.LEFT.getKey(), ProjectorRemoteControlDataKeyCH.LEFT.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.RIGHT.getKey(), ProjectorRemoteControlDataKeyCH.RIGHT.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.FOCUS_ADD.getKey(), ProjectorRemoteControlDataKeyCH.FOCUS_ADD.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.FOCUS_SUB.getKey(), ProjectorRemoteControlDataKeyCH.FOCUS_SUB.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VAL_ADD.getKey(), ProjectorRemoteControlDataKeyCH.VAL_ADD.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VAL_SUB.getKey(), ProjectorRemoteControlDataKeyCH.VAL_SUB.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.OPEN.getKey(), ProjectorRemoteControlDataKeyCH.OPEN.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.CLOSE.getKey(), ProjectorRemoteControlDataKeyCH.CLOSE.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.COMPUTER.getKey(), ProjectorRemoteControlDataKeyCH.COMPUTER.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VIDEO.getKey(), ProjectorRemoteControlDataKeyCH.VIDEO.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.SIGNAL.getKey(), ProjectorRemoteControlDataKeyCH.SIGNAL.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PIC_ADD.getKey(), ProjectorRemoteControlDataKeyCH.PIC_ADD.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PIC_SUB.getKey(), ProjectorRemoteControlDataKeyCH.PIC_SUB.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.MENU.getKey(), ProjectorRemoteControlDataKeyCH.MENU.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.EXIT.getKey(), ProjectorRemoteControlDataKeyCH.EXIT.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.MUTE.getKey(), ProjectorRemoteControlDataKeyCH.MUTE.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.AUTO.getKey(), ProjectorRemoteControlDataKeyCH.AUTO.getKey());

        // Where an entry is placed in this list changes neither lookups nor iteration, because
        // HashMap does not keep insertion order. Adding a key anywhere in the method gives the
        // same map.
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PAUSE.getKey(), ProjectorRemoteControlDataKeyCH.PAUSE.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.LIGHTNESS.getKey(), ProjectorRemoteControlDataKeyCH.LIGHTNESS.getKey());
    }

    /**
     * Built only for device type 3. It pairs navigation, menu, power and playback constants of the
     * DVD enum with their CH counterparts.
     */
    private void initDVDemoteControlDataKeyMap() {
        mDVDRemoteControlDataKey = new HashMap<>();
        // The five navigation keys come first, but as with every map here, their position has no
        // effect on the resulting HashMap.
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.OK.getKey(), DVDRemoteControlDataKeyCH.OK.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.UP.getKey(), DVDRemoteControlDataKeyCH.UP.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.DOWN.getKey(), DVDRemoteControlDataKeyCH.DOWN.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.LEFT.getKey(), DVDRemoteControlDataKeyCH.LEFT.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.RIGHT.getKey(), DVDRemoteControlDataKeyCH.RIGHT.getKey());

        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MENU.getKey(), DVDRemoteControlDataKeyCH.MENU.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MUTE.getKey(), DVDRemoteControlDataKeyCH.MUTE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.POWER.getKey(), DVDRemoteControlDataKeyCH.POWER.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.REW.getKey(), DVDRemoteControlDataKeyCH.REW.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PLAY.getKey(), DVDRemoteControlDataKeyCH.PLAY.getKey());

        // The playback group is spread across two runs of puts; a new playback constant needs its
        // own put here, or its lookup returns null.
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.FF.getKey(), DVDRemoteControlDataKeyCH.FF.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PRE.getKey(), DVDRemoteControlDataKeyCH.PRE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.STOP.getKey(), DVDRemoteControlDataKeyCH.STOP.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.NEXT.getKey(), DVDRemoteControlDataKeyCH.NEXT.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MODE.getKey(), DVDRemoteControlDataKeyCH.MODE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PAUSE.getKey(), DVDRemoteControlDataKeyCH.PAUSE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.TITLE.getKey(), DVDRemoteControlDataKeyCH.TITLE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SWICTH.getKey(), DVDRemoteControlDataKeyCH.SWICTH.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.RETURN.getKey(), DVDRemoteControlDataKeyCH.RETURN.getKey());

    }

    /**
     * Built only for device type 2. Besides navigation and volume, it holds the ten digit
     * constants, a separate DIGIT constant and F1 to F4, each paired by the same name with
     * TVRemoteControlDataKeyCH.
     */
    private void initTVemoteControlDataKeyMap() {
        mTVemoteControlDataKeyMap = new HashMap<String,String>();
        // ZERO through NINE are separate entries, so a caller that turns a number into keys does
        // one lookup per digit. For example, "12" needs the ONE lookup followed by the TWO lookup.
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ZERO.getKey(), TVRemoteControlDataKeyCH.ZERO.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ONE.getKey(), TVRemoteControlDataKeyCH.ONE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TWO.getKey(), TVRemoteControlDataKeyCH.TWO.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.THREE.getKey(), TVRemoteControlDataKeyCH.THREE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FOUR.getKey(), TVRemoteControlDataKeyCH.FOUR.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FIVE.getKey(), TVRemoteControlDataKeyCH.FIVE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SIX.getKey(), TVRemoteControlDataKeyCH.SIX.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SEVEN.getKey(), TVRemoteControlDataKeyCH.SEVEN.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.EIGHT.getKey(), TVRemoteControlDataKeyCH.EIGHT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NINE.getKey(), TVRemoteControlDataKeyCH.NINE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHANNEL_ADD.getKey(), TVRemoteControlDataKeyCH.CHANNEL_ADD.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHANNEL_SUB.getKey(), TVRemoteControlDataKeyCH.CHANNEL_SUB.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.VOLUME_ADD.getKey(), TVRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.VOLUME_SUB.getKey(), TVRemoteControlDataKeyCH.VOLUME_SUB.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.MENU.getKey(), TVRemoteControlDataKeyCH.MENU.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.MUTE.getKey(), TVRemoteControlDataKeyCH.MUTE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.POWER.getKey(), TVRemoteControlDataKeyCH.POWER.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CANCEL.getKey(), TVRemoteControlDataKeyCH.CANCEL.getKey());
        // DIGIT is an entry of its own, apart from the ten numbered ones, and must be looked up by
        // its own key string.
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DIGIT.getKey(), TVRemoteControlDataKeyCH.DIGIT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SIGNAL_SOURCE.getKey(), TVRemoteControlDataKeyCH.SIGNAL_SOURCE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.BACK.getKey(), TVRemoteControlDataKeyCH.BACK.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.OK.getKey(), TVRemoteControlDataKeyCH.OK.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.EXIT.getKey(), TVRemoteControlDataKeyCH.EXIT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.F1.getKey(), TVRemoteControlDataKeyCH.F1.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.F2.getKey(), TVRemoteControlDataKeyCH.F2.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.F3.getKey(), TVRemoteControlDataKeyCH.F3.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.F4.getKey(), TVRemoteControlDataKeyCH.F4.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.UP.getKey(), TVRemoteControlDataKeyCH.UP.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DOWN.getKey(), TVRemoteControlDataKeyCH.DOWN.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.LEFT.getKey(), TVRemoteControlDataKeyCH.LEFT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.RIGHT.getKey(), TVRemoteControlDataKeyCH.RIGHT.getKey());
    }

    /**
     * Shared by device types 1 and 4. For example, new RemoteControlKeyMap(4) reaches case 4, runs
     * this method, and then getRemoteControlDataKeyEnumsMap returns the filled map while
     * getTVemoteControlDataKeyMap returns null.
     */
    private void initSTBemoteControlDataKeyMap() {
        mSTBRemoteControlDataKeyMap = new HashMap<String,String>();
        // Like the TV map, it starts with one entry per digit, paired by name with
        // STBRemoteControlDataKeyCH.
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.ZERO.getKey(), STBRemoteControlDataKeyCH.ZERO.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.ONE.getKey(), STBRemoteControlDataKeyCH.ONE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.TWO.getKey(), STBRemoteControlDataKeyCH.TWO.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.THREE.getKey(), STBRemoteControlDataKeyCH.THREE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FOUR.getKey(), STBRemoteControlDataKeyCH.FOUR.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FIVE.getKey(), STBRemoteControlDataKeyCH.FIVE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SIX.getKey(), STBRemoteControlDataKeyCH.SIX.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SEVEN.getKey(), STBRemoteControlDataKeyCH.SEVEN.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EIGHT.getKey(), STBRemoteControlDataKeyCH.EIGHT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.NINE.getKey(), STBRemoteControlDataKeyCH.NINE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.OK.getKey(), STBRemoteControlDataKeyCH.OK.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.UP.getKey(), STBRemoteControlDataKeyCH.UP.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.DOWN.getKey(), STBRemoteControlDataKeyCH.DOWN.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LEFT.getKey(), STBRemoteControlDataKeyCH.LEFT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.RIGHT.getKey(), STBRemoteControlDataKeyCH.RIGHT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.MENU.getKey(), STBRemoteControlDataKeyCH.MENU.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.MUTE.getKey(), STBRemoteControlDataKeyCH.MUTE.getKey());
        // TVPOWER and STBPOWER are two distinct entries, so this one map carries both power keys.
        // A caller must pick the one for the device it means to switch.
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.TVPOWER.getKey(), STBRemoteControlDataKeyCH.TVPOWER.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.STBPOWER.getKey(), STBRemoteControlDataKeyCH.STBPOWER.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.CHANNEL_ADD.getKey(), STBRemoteControlDataKeyCH.CHANNEL_ADD.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.CHANNEL_SUB.getKey(), STBRemoteControlDataKeyCH.CHANNEL_SUB.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.VOLUME_ADD.getKey(), STBRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.VOLUME_SUB.getKey(), STBRemoteControlDataKeyCH.VOLUME_SUB.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.BOOT.getKey(), STBRemoteControlDataKeyCH.BOOT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.BACK.getKey(), STBRemoteControlDataKeyCH.BACK.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SIGNAL.getKey(), STBRemoteControlDataKeyCH.SIGNAL.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EXIT.getKey(), STBRemoteControlDataKeyCH.EXIT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F1.getKey(), STBRemoteControlDataKeyCH.F1.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F2.getKey(), STBRemoteControlDataKeyCH.F2.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F3.getKey(), STBRemoteControlDataKeyCH.F3.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F4.getKey(), STBRemoteControlDataKeyCH.F4.getKey());

    }
    /**
     * Public, unlike the five init methods above. Calling it on an instance built for another type
     * adds a box map and leaves the existing map in place. Calling it again replaces the box map
     * with a freshly filled one.
     */
    public void initBoxemoteControlDataKeyMap(){
        mBoxRemoteControlDataKey = new HashMap<String,String>();
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.OK.getKey(), BoxRemoteControlDataKeyCH.OK.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.UP.getKey(), BoxRemoteControlDataKeyCH.UP.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.DOWN.getKey(), BoxRemoteControlDataKeyCH.DOWN.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.LEFT.getKey(), BoxRemoteControlDataKeyCH.LEFT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.RIGHT.getKey(), BoxRemoteControlDataKeyCH.RIGHT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.MENU.getKey(), BoxRemoteControlDataKeyCH.MENU.getKey());
        // Uses the same TVPOWER and STBPOWER names as the set-top-box map but has no digit or
        // channel entries, so looking up a channel key string in this map returns null.
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.TVPOWER.getKey(), BoxRemoteControlDataKeyCH.TVPOWER.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.STBPOWER.getKey(), BoxRemoteControlDataKeyCH.STBPOWER.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.VOLUME_ADD.getKey(), BoxRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.VOLUME_SUB.getKey(), BoxRemoteControlDataKeyCH.VOLUME_SUB.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.BOOT.getKey(), BoxRemoteControlDataKeyCH.BOOT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.BACK.getKey(), BoxRemoteControlDataKeyCH.BACK.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.SIGNAL.getKey(), BoxRemoteControlDataKeyCH.SIGNAL.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.EXIT.getKey(), BoxRemoteControlDataKeyCH.EXIT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F1.getKey(), BoxRemoteControlDataKeyCH.F1.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F2.getKey(), BoxRemoteControlDataKeyCH.F2.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F3.getKey(), BoxRemoteControlDataKeyCH.F3.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F4.getKey(), BoxRemoteControlDataKeyCH.F4.getKey());

    }
    /**
     * Public as well. It is run by the constructor for device type 7 and fills five entries,
     * AIRCON and F1 to F4, paired by name with AirConditionRemoteControlDataKeyCH.
     */
    public void initAirConditionControlDataKeyMap(){
        mAirConditionRemoteControlDataKey = new HashMap<String,String>();
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.AIRCON.getKey(), AirConditionRemoteControlDataKeyCH.AIRCON.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F1.getKey(), AirConditionRemoteControlDataKeyCH.F1.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F2.getKey(), AirConditionRemoteControlDataKeyCH.F2.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F3.getKey(), AirConditionRemoteControlDataKeyCH.F3.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F4.getKey(), AirConditionRemoteControlDataKeyCH.F4.getKey());

    }
    /**
     * Chooses which single map to build from the device type. The cases are matched by value, so
     * writing case 10 before case 7 in the source changes nothing.
     */
    private void initRemoteControlDataKeyEnumsMap(int deviceType) {
        switch (deviceType) {
            // Type 1 builds the set-top-box map.
            case 1:
                initSTBemoteControlDataKeyMap();
                break;
            case 2:
                initTVemoteControlDataKeyMap();
                break;
            case 3:
                initDVDemoteControlDataKeyMap();
                break;
            // Type 4 builds the same set-top-box map as type 1, so both types read their keys
            // through getRemoteControlDataKeyEnumsMap.
            case 4:
                initSTBemoteControlDataKeyMap();
                break;
            case 5:
                initProjectorRemoteControlDataKey();
                break;

            // Type 6 builds the fan map.
            case 6:
                initFannerRemoteControlDataKey();
                break;

            // Type 10 builds the box map. Types 8 and 9 have no case and fall through to default.
            case 10:
                initBoxemoteControlDataKeyMap();
                break;

            // Type 7 builds the air-condition map.
            case 7:
                initAirConditionControlDataKeyMap();
                break;
            // Any other value, such as 0, 8, 9, 11 or a negative number, builds nothing and leaves
            // every field null.
            default:
                break;
        }
    }
    /**
     * Returns the set-top-box map even though the name is general. It is non-null only for device
     * types 1 and 4. The field itself is returned, so a caller's put or remove changes the map
     * that every later caller of this instance sees.
     */
    public HashMap<String,String> getRemoteControlDataKeyEnumsMap() {
        return mSTBRemoteControlDataKeyMap;
    }
    /**
     * Non-null only for device type 2; the live field is returned, not a copy.
     */
    public HashMap<String,String> getTVemoteControlDataKeyMap(){
        return mTVemoteControlDataKeyMap;
    }
    /**
     * Non-null only for device type 3; the live field is returned, not a copy.
     */
    public HashMap<String,String> getDVDRemoteControlDataKey(){
        return mDVDRemoteControlDataKey;
    }

    /**
     * Non-null only for device type 5; the live field is returned, not a copy.
     */
    public HashMap<String,String> getProjectorRemoteControlDataKey(){
        return mProjectorRemoteControlDataKey;
    }
    /**
     * Non-null only for device type 6; the live field is returned, not a copy.
     */
    public HashMap<String,String> getFannerRemoteControlDataKey(){

        return mFannerRemoteControlDataKey;
    }

    /**
     * Non-null for device type 10, or after initBoxemoteControlDataKeyMap has been called on this
     * instance.
     */
    public HashMap<String,String> getBoxRemoteControlDataKey(){
        return mBoxRemoteControlDataKey;
    }
    /**
     * Non-null for device type 7, or after initAirConditionControlDataKeyMap has been called on
     * this instance.
     */
    public HashMap<String,String> getAirConditionRemoteControlDataKey(){
        return mAirConditionRemoteControlDataKey;
    }

}
