/*
 * Creates and migrates the app's local SQLite database "retouch.db" at schema version 21. A fresh
 * install goes through onCreate, which builds every table, fills countrycode from one packed text
 * constant, and then calls insertDefaultFunctions to fill TABLE_FUNCTION_INFO. An older install
 * goes through onUpgrade, which runs each migration step whose threshold is at or above the stored
 * version, in ascending order. Both seeding paths consult a boolean flag in AppPreferences
 * together with a row count in the target table. Each table has to exist before anything is
 * inserted into it.
 */
package app.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.util.AppPreferences;

/**
 * SQLiteOpenHelper calls onCreate when the database file has no stored version, and onUpgrade when
 * the stored version is lower than the one passed to super. It does this the first time a readable
 * or writable database is requested.
 */
public final class RetouchDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The Nullable RetouchApp is passed straight on as the Context, so RetouchApp must be a
     * Context subclass. A null cursor factory means queries return the default cursor type.
     */
    public RetouchDatabaseHelper(@Nullable RetouchApp context) {
        // The version 21 drives onUpgrade. The highest step there handles oldVersion up to 20. A
        // new schema change therefore needs a bump to 22, an oldVersion <= 21 step in onUpgrade,
        // and the same change in onCreate's CREATE statements.
        super(context, "retouch.db", null, 21);
    }

    /**
     * 插入默认功能数据
     */
    public static void insertDefaultFunctions(SQLiteDatabase db) {
        // 检查是否已经插入过功能数据
        final String KEY_INIT_FUNCTION_INFO = "KEY_BOL_INIT_FUNCTION_INFO";
        // Seeding is skipped only when this preference flag is set and TABLE_FUNCTION_INFO
        // already has rows.
        if (AppPreferences.getInstance().getBoolean(KEY_INIT_FUNCTION_INFO)
                && DatabaseUtils.queryNumEntries(db, "TABLE_FUNCTION_INFO") > 0) {
            return; // 已经插入过，不再重复插入
        }
        
        // 插入默认功能数据
        insertFunction(db, 1, "照片修复", "消除划痕，增强画质", "https://icons.example/restore/function/function_icon_repair.png");
        insertFunction(db, 2, "照片上色", "智能上色+局部调色", "https://icons.example/restore/function/function_icon_color.png");
        insertFunction(db, 3, "无损放大", "质量无损，提高分辨率", "https://icons.example/restore/function/function_icon_enlarge.png");
        insertFunction(db, 4, "照片风格化", "给照片添加个性化特效", "https://icons.example/restore/function/function_icon_style.png");
        insertFunction(db, 5, "动态照片", "超有趣的表情特效视频", "https://icons.example/restore/function/function_icon_dynamic.png");
        insertFunction(db, 6, "卡通头像", "漫画变身，风格多样", "https://icons.example/restore/function/function_icon_cartoon.png");
        insertFunction(db, 7, "变老变年轻", "时间滤镜，年龄变化", "https://icons.example/restore/function/function_icon_age.png");
        insertFunction(db, 8, "异性的自己", "有趣的性别互换", "https://icons.example/restore/function/function_icon_sex.png");
        insertFunction(db, 9, "证件照制作", "智能生成证件照", "https://icons.example/restore/function/function_icon_paper.png");
        insertFunction(db, 10, "铅笔画", "图片转换成铅笔画", "https://icons.example/restore/function/function_icon_pencil.png");
        insertFunction(db, 11, "视频截屏修复", "按帧修复视频截图", "https://icons.example/restore/function/function_icon_screenshot.png");
        insertFunction(db, 13, "抠图换背景", "一键抠图，更换场景图片", "https://icons.example/restore/function/function_icon_bg.png");
        insertFunction(db, 14, "颜值评估", "给颜值打个分", "https://icons.example/restore/function/function_icon_yanzhi.png");
        insertFunction(db, 17, "人像素描", "图片转换成素描画", "https://icons.example/restore/function/function_icon_sumiao.png");
        insertFunction(db, 20, "头像制作", "一键制作节日头像", "https://icons.example/restore/function/function_icon_touxiang.png");
        insertFunction(db, 22, "消除笔", "智能消除不需要的元素", "https://icons.example/restore/function/function_icon_eliminate.png");
        insertFunction(db, 23, "私密相册", "将照片、视频锁起来", "https://icons.example/restore/function/function_icon_xiangce.png");
        insertFunction(db, 26, "涂鸦生图", "化身神笔马良", "https://icons.example/restore/function/function_icon_graffiti.png");
        insertFunction(db, 27, "AI绘画", "精品模型，创意绘画", "https://icons.example/restore/function/function_icon_txt2pic.png");
        insertFunction(db, 28, "换发型", "时尚快人一步", "https://icons.example/restore/function/function_icon_hair.png");
        insertFunction(db, 29, "AI婚纱照", "上传生活照，制作婚纱照", "https://icons.example/restore/function/function_icon_wedding.png");
        insertFunction(db, 31, "AI艺术字", "让文字更艺术", "https://icons.example/restore/function/function_icon_wordart.png");
        insertFunction(db, 32, "照片会唱歌", "上传照片，生成唱歌视频", "https://icons.example/restore/function/function_icon_sing.png");
        insertFunction(db, 34, "宠物变身", "让萌宠变身漫画效果", "https://icons.example/restore/function/function_icon_pet.png");
        insertFunction(db, 38, "照片变卡通", "更像本人的卡通形象", "https://icons.example/restore/function/function_icon_newcartoon.png");
        insertFunction(db, 39, "时光聊天室", "智能伴侣，亲密对话", "https://icons.example/restore/function/function_icon_chat_red.png");
        insertFunction(db, 40, "AI视频", "让你的想象力动起来", "https://icons.example/restore/function/function_icon_torvara.png");
        insertFunction(db, 43, "每日海报", "智能生成祝福海报", "https://icons.example/restore/function/function_icon_blessing_poster.png");
        insertFunction(db, 45, "每日祝福", "用你的声音，定制问候", "https://icons.example/restore/function/function_icon_blessing_video.png");
        insertFunction(db, 46, "时光绘影", "穿越时空的情感互动", "https://icons.example/restore/function/function_icon_time_draw.png");
        insertFunction(db, 48, "AI改图", "输入指令，图片随心变", "https://icons.example/restore/function/function_icon_update_picture.png");
        insertFunction(db, 49, "AI换装", "虚拟试穿", "https://icons.example/restore/function/function_icon_replacement.png");
        // This is the last seeded row. The preference flag is written only after all the inserts
        // above have been attempted, whether or not each insert succeeded.
        insertFunction(db, 57, "时光记忆", "永久珍藏你的美好回忆", "https://files.example/uploadFile/419723e7-4b4f-4b31-a05b-04fdc6e636fe.png");
        
        // 标记已插入
        AppPreferences.getInstance().putBoolean(KEY_INIT_FUNCTION_INFO, true);
    }

    /**
     * 插入单个功能数据
     */
    public static void insertFunction(SQLiteDatabase db, int typeId, String functionName, String functionContent, String functionIconUrl) {
        // The ContentValues keys must match the column names of TABLE_FUNCTION_INFO. The null
        // nullColumnHack is fine here because the values are never empty. The row id or -1
        // returned by insert is discarded, so a failed insert goes unnoticed by the caller.
        ContentValues values = new ContentValues();
        values.put("type_id", typeId);
        values.put("function_name", functionName);
        values.put("function_content", functionContent);
        values.put("function_icon_url", functionIconUrl);
        db.insert("TABLE_FUNCTION_INFO", null, values);
    }

    /**
     * SQLiteOpenHelper runs onCreate inside a transaction it manages. If an exception escapes, the
     * table creation and the inserts below are all rolled back together.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        GuideLog.log("运行");
        GuideLog.log("开始创建表");
        // SQLite accepts type names such as long(20), varchar(1000) and boolean(10) through its
        // type affinity rules and does not enforce their lengths. A column added later must appear
        // both here and as an ALTER step in onUpgrade, so that fresh and upgraded installs end up
        // with the same columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS REPAIRED_PIC(id integer primary key autoincrement,createTime long(20),updateTime long(20),type int(20),file_url varchar(1000),original_path varchar(1000),resourceType int(10) default 0,file_size long(10),name varchar(1000),FileMd5 varchar(1000),videoId varchar(1000),title varchar(1000),MakeType varchar(1000),rotate float(8,4) default 0,PaintingsStatus varchar(1000),PaintingsTitle varchar(1000),describe varchar(1000),PaintingsId varchar(1000),enhance boolean(10) ,shape int(10) default 0,path varchar(1000),state int(20),parms TEXT,OutlineType varchar(1000),lora varchar(1000),model int(20),PaintingsStyle varchar(1000),ExecuteStyle varchar(1000),createTime_format varchar(20),bitmap_width int(10) default 0,videoOriginal_path varchar(1000),bitmap_height int(10) default 0,extend_id varchar(1000) );");
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_PROTECT(id integer primary key autoincrement,createTime long(20),updateTime long(20),problem varchar(1000),answer varchar(1000)  );");
        db.execSQL("CREATE TABLE IF NOT EXISTS USER(id integer primary key autoincrement,createTime long(20),updateTime long(20),userName varchar(1000),passWord varchar(1000)  );");
        db.execSQL("CREATE TABLE IF NOT EXISTS countrycode(id integer primary key autoincrement,country varchar(64),areacode varchar(64),timezone varchar(64));");
        db.execSQL("CREATE TABLE IF NOT EXISTS COLLECT_MODE(id integer primary key autoincrement,user_id long(20),cartoon varchar(1000),cartoon_head varchar(1000),txt2pic_mode varchar(1000),txt2pic_style varchar(1000),hair varchar(1000) );");
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_HISTORY(id integer primary key autoincrement,user_id long(20),createTime long(20),message varchar(5000),aiormy int(10),voiceLength int(10),fileAddress varchar(1000)  );");
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_USER(id integer primary key autoincrement,user_id long(20),chat_id long(20),nickname varchar(100),gender varchar(10),otherInfo varchar(1000),age long(20)  );");
        db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_AI(id integer primary key autoincrement,user_id long(20),nickname varchar(100),head_img varchar(1000),bg_img varchar(1000)  );");
        // UNIQUE(color,type) rejects a second row with the same color and type pair, while the
        // same color under a different type is allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS SELECT_COLOR(id integer primary key autoincrement,color long(20),type int(10),  UNIQUE(color,type) );");
        db.execSQL("CREATE TABLE IF NOT EXISTS REPLACEMENT_PIC(id integer primary key autoincrement,user_id long(20),type varchar(100),path varchar(1000)   );");
        // REPAIRED_STEP_PIC repeats REPAIRED_PIC's column list plus a leading parentId column.
        // Changes to one list usually need the same change in the other, and in the upgrade step
        // that creates this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS REPAIRED_STEP_PIC(id integer primary key autoincrement,parentId long(20),createTime long(20),updateTime long(20),type int(20),file_url varchar(1000),original_path varchar(1000),resourceType int(10) default 0,file_size long(10),name varchar(1000),FileMd5 varchar(1000),videoId varchar(1000),title varchar(1000),MakeType varchar(1000),rotate float(8,4) default 0,PaintingsStatus varchar(1000),PaintingsTitle varchar(1000),describe varchar(1000),PaintingsId varchar(1000),enhance boolean(10) ,shape int(10) default 0,path varchar(1000),state int(20),parms TEXT,OutlineType varchar(1000),lora varchar(1000),model int(20),PaintingsStyle varchar(1000),ExecuteStyle varchar(1000),createTime_format varchar(20),bitmap_width int(10) default 0,videoOriginal_path varchar(1000),bitmap_height int(10) default 0,extend_id varchar(1000) );");
        // The unique pair (user_id, content) means the same search text can be stored once per
        // user.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_SEARCH_HISTORY(id integer primary key autoincrement,user_id long(20),content varchar(1000),  UNIQUE(user_id,content) );");
        // Because type_id is UNIQUE, each type_id can have at most one click-count row.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_CLICK_STATS(id integer primary key autoincrement,type_id int(20) UNIQUE,click_count int(20) default 0,update_time long(20) );");
        // This table must exist before the insertDefaultFunctions call at the end of onCreate,
        // which writes into it.
        db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_FUNCTION_INFO(id integer primary key autoincrement,type_id int(20) UNIQUE,function_name varchar(100),function_content varchar(500),function_icon_url varchar(500) );");

        // 是否已经插入世界时区数据
        if (!AppPreferences.getInstance().getBoolean("KEY_BOL_INIT_COUNTRYCODE")
                || DatabaseUtils.queryNumEntries(db, "countrycode") == 0) {
            // 插入世界时区数据
            String countrycode = "Angola|244|Africa/Luanda,Afghanistan|93|Asia/Kabul,Albania|355|Europe/Tirane,Algeria|213|Africa/Algiers,Andorra|376|Europe/Andorra,"
                    + "Anguilla|1264|America/Anguilla,Antigua and Barbuda|1268|America/Antigua,Argentina|54|America/Argentina/Buenos_Aires,"
                    + "Armenia|374|Asia/Yerevan,Ascension|247|Europe/Dublin,Australia|61|Australia/Sydney,"
                    + "Austria|43|Europe/Vienna,Azerbaijan|994|Asia/Baku,Bahamas|1242|America/Nassau,"
                    + "Bahrain|973|Asia/Bahrain,Bangladesh|880|Asia/Dhaka,Barbados|1246|America/Barbados,"
                    + "Belarus|375|Europe/Minsk,Belgium|32|Europe/Brussels,Belize|501|America/Belize,"
                    + "Benin|229|Africa/Porto-Novo,Bermuda Is.|1441|Atlantic/Bermuda,Bolivia|591|America/La_Paz,"
                    + "Botswana|267|Africa/Gaborone,Brazil|55|America/Sao_Paulo,Brunei|673|Asia/Brunei,"
                    + "Bulgaria|359|Europe/Sofia,Burkina-faso|226|Africa/Ouagadougou,Burma|95|Asia/Rangoon,"
                    + "Burundi|257|Africa/Bujumbura,Cameroon|237|Africa/Douala,Canada|1|America/Vancouver,"
                    + "Cayman Is.|1345|America/Cayman,Central African Republic|236|Africa/Bangui,Chad|235|Africa/Ndjamena,"
                    + "Chile|56|America/Santiago,China|86|Asia/Shanghai,Colombia|57|America/Bogota,"
                    + "Congo|242|Africa/Brazzaville,Cook Is.|682|Pacific/Rarotonga,Costa Rica|506|America/Costa_Rica,"
                    + "Cuba|53|America/Havana,Cyprus|357|Asia/Nicosia,Czech Republic|420|Europe/Prague,"
                    + "Denmark|45|Europe/Copenhagen,Djibouti|253|Africa/Djibouti,Dominica Rep.|1890|America/Santo_Domingo,"
                    + "Ecuador|593|America/Guayaquil,Egypt|20|Africa/Cairo,Salvador|503|America/El_Salvador,"
                    + "Estonia|372|Europe/Tallinn,Ethiopia|251|Africa/Addis_Ababa,Fiji|679|Pacific/Fiji,"
                    + "Finland|358|Europe/Helsinki,France|33|Europe/Paris,French Guiana|594|America/Cayenne,"
                    + "Gabon|241|Africa/Libreville,Gambia|220|Africa/Banjul,Georgia|995|Asia/Tbilisi,"
                    + "Germany|49|Europe/Berlin,Ghana|233|Africa/Accra,Gibraltar|350|Europe/Gibraltar,"
                    + "Greece|30|Europe/Athens,Guam|1671|Pacific/Guam,Guatemala|502|America/Guatemala,"
                    + "Guinea|224|Africa/Malabo,Guyana|592|America/Guyana,Haiti|509|America/Port-au-Prince,"
                    + "Honduras|504|America/Tegucigalpa,Hongkong|852|Asia/Hong_Kong,Hungary|36|Europe/Budapest,"
                    + "Iceland|354|Atlantic/Reykjavik,India|91|Asia/Kolkata,Indonesia|62|Asia/Jakarta,"
                    + "Iran|98|Asia/Tehran,Iraq|964|Asia/Baghdad,Ireland|353|Europe/Dublin,"
                    + "Israel|972|Asia/Jerusalem,Italy|39|Europe/Rome,Ivory Coast|225|Africa/Abidjan,"
                    + "Jamaica|1876|America/Jamaica,Japan|81|Asia/Tokyo,Jordan|962|Asia/Amman,"
                    + "Kampuchea (Cambodia)|855|Asia/Phnom_Penh,Kazakstan|327|Asia/Almaty,Kenya|254|Africa/Nairobi,"
                    + "Korea|82|Asia/Seoul,Kuwait|965|Asia/Kuwait,Kyrgyzstan|331|Asia/Bishkek,"
                    + "Laos|856|Asia/Vientiane,Latvia|371|Europe/Riga,Lebanon|961|Asia/Beirut,"
                    + "Lesotho|266|Africa/Maseru,Liberia|231|Africa/Monrovia,Libya|218|Africa/Tripoli,"
                    + "Liechtenstein|423|Europe/Vaduz,Lithuania|370|Europe/Vilnius,Luxembourg|352|Europe/Luxembourg,"
                    + "Macao|853|Asia/Macau,Madagascar|261|Indian/Antananarivo,Malawi|265|Africa/Blantyre,"
                    + "Malaysia|60|Asia/Kuala_Lumpur,Maldives|960|Indian/Maldives,Mali|223|Africa/Bamako,"
                    + "Malta|356|Europe/Malta,Mariana Is|1670|Pacific/Guam,Martinique|596|America/Martinique,"
                    + "Mauritius|230|Indian/Mauritius,Mexico|52|America/Mexico_City,Moldova|373|Europe/Chisinau,"
                    + "Monaco|377|Europe/Monaco,Mongolia|976|Asia/Ulaanbaatar,Montserrat Is|1664|America/Montserrat,"
                    + "Morocco|212|Africa/Casablanca,Mozambique|258|Africa/Maputo,Namibia|264|Africa/Windhoek,"
                    + "Nauru|674|Pacific/Nauru,Nepal|977|Asia/Kathmandu,Netheriands Antilles|599|America/Caracas,"
                    + "Netherlands|31|Europe/Amsterdam,New Zealand|64|Pacific/Auckland,Nicaragua|505|America/Managua,"
                    + "Niger|227|Africa/Niamey,Nigeria|234|Africa/Lagos,North Korea|850|Asia/Pyongyang,"
                    + "Norway|47|Europe/Oslo,Oman|968|Asia/Muscat,Pakistan|92|Asia/Karachi,"
                    + "Panama|507|America/Panama,Papua New Cuinea|675|Pacific/Port_Moresby,Paraguay|595|America/Asuncion,"
                    + "Peru|51|America/Lima,Philippines|63|Asia/Manila,Poland|48|Europe/Warsaw,"
                    + "French Polynesia|689|Pacific/Tahiti,Portugal|351|Europe/Lisbon,Puerto Rico|1787|America/Puerto_Rico,"
                    + "Qatar|974|Asia/Qatar,Reunion|262|Indian/Reunion,Romania|40|Europe/Bucharest,"
                    + "Russia|7|Europe/Moscow,Saint Lueia|1758|America/St_Lucia,Saint Vincent|1784|America/St_Vincent,"
                    + "Samoa Eastern|684|Pacific/Pago_Pago,Samoa Western|685|Pacific/Apia,San Marino|378|Europe/San_Marino,"
                    + "Sao Tome and Principe|239|Africa/Sao_Tome,Saudi Arabia|966|Asia/Riyadh,Senegal|221|Africa/Dakar,"
                    + "Seychelles|248|Indian/Mahe,Sierra Leone|232|Africa/Freetown,Singapore|65|Asia/Singapore,"
                    + "Slovakia|421|Europe/Bratislava,Slovenia|386|Europe/Ljubljana,Solomon Is|677|Pacific/Guadalcanal,"
                    + "Somali|252|Africa/Mogadishu,South Africa|27|Africa/Johannesburg,Spain|34|Europe/Madrid,"
                    + "Sri Lanka|94|Asia/Colombo,Sudan|249|Africa/Khartoum,Suriname|597|America/Paramaribo,"
                    + "Swaziland|268|Africa/Mbabane,Sweden|46|Europe/Stockholm,Switzerland|41|Europe/Zurich,"
                    + "Syria|963|Asia/Damascus,Taiwan|886|Asia/Taipei,Tajikstan|992|Asia/Dushanbe,"
                    + "Tanzania|255|Africa/Dar_es_Salaam,Thailand|66|Asia/Bangkok,Togo|228|Africa/Lome,"
                    + "Tonga|676|Pacific/Tongatapu,The Dominican Republic|1809|America/Santo_Domingo,"
                    + "Tunisia|216|Africa/Tunis,Turkey|90|Europe/Istanbul,Turkmenistan|993|Asia/Ashgabat,"
                    + "Uganda|256|Africa/Kampala,Ukraine|380|Europe/Kiev,United Arab Emirates|971|Asia/Dubai,"
                    + "United Kingdom|44|Europe/London,United States of America|1|America/New_York,"
                    + "Uruguay|598|America/Montevideo,Uzbekistan|233|Asia/Tashkent,Venezuela|58|America/Caracas,"
                    + "Vietnam|84|Asia/Ho_Chi_Minh,Yemen|967|Asia/Aden,Yugoslavia|381|Europe/Belgrade,"
                    + "Zimbabwe|263|Africa/Harare,Zaire|243|Africa/Kinshasa,Zambia|260|Africa/Lusaka,"
                    + "Bosnia and Herzegovina|387|Europe/Sarajevo,South Sudan|211|Africa/Juba,Mauritania|222|America/Los_Angeles,"
                    + "Cape Verde|238|Atlantic/Cape_Verde,Equatorial Guinea|240|Africa/Malabo,Guinea-Bissau|245|Asia/Shanghai,"
                    + "Rwanda|250|Africa/Kigali,Comoros|269|Indian/Comoro,Aruba|297|Asia/Shanghai,"
                    + "Faroe Islands|298|Asia/Shanghai,Greenland|299|America/Los_Angeles,Montenegro|382|Europe/Podgorica,"
                    + "Croatia|385|Europe/Zagreb,Macedonia|389|Asia/Shanghai,Guadeloupe|590|Asia/Shanghai,"
                    + "East Timor|670|Asia/Shanghai,Vanuatu|678|Asia/Shanghai,Palau|680|Asia/Shanghai,"
                    + "Kiribati|686|Asia/Shanghai,New Caledonia|687|Asia/Shanghai,Palestinian|970|Asia/Shanghai,"
                    + "Bhutan|975|Asia/Shanghai,Kyrgyzstan|996|Asia/Shanghai,Uzbekistan|998|Asia/Samarkand,"
                    + "Virgin Islands (US)|1284|America/St_Thomas,Virgin Islands (British)|1340|Asia/Shanghai,"
                    + "Grenada|1473|Asia/Shanghai,Turks and Caicos Islands|1649|Asia/Shanghai,Dominica Federation|1767|Asia/Shanghai,"
                    + "Trinidad/Tobago|1868|Asia/Shanghai,Saint Kitts and Nevis|1869|Asia/Shanghai";

            // Seeding runs when the preference flag is false or the table is empty. A table just
            // created above is empty, so the flag alone never blocks seeding for a new table.
            // Splitting on "," yields entries shaped "name|code|zone". This works only because no
            // name, code or zone contains a comma; parentheses, dots, dashes and "/" are all fine.
            for (String value : countrycode.split(",")) {
                String name;
                String prefix;
                String timezone;

                // For "Angola|244|Africa/Luanda", index1 is 6 and index2 is 10. That gives the
                // name "Angola" from substring(0,6), the code "244" from substring(7,10), and the
                // zone "Africa/Luanda" from index 11 onward.
                int index1 = value.indexOf("|");
                int index2 = value.indexOf("|", index1 + 1);
                // index1 > 0 also requires a non-empty name, because a leading '|' gives 0. index2
                // > 0 requires a second '|'. Entries failing either test are still inserted, as a
                // row of three empty strings.
                if (index1 > 0 && index2 > 0) {
                    name = value.substring(0, index1);
                    prefix = value.substring(index1 + 1, index2);
                    // The zone is everything after the second '|', so any further '|' would stay
                    // inside the timezone text.
                    timezone = value.substring(index2 + 1);
                } else {
                    name = "";
                    prefix = "";
                    timezone = "";
                }

                // A new ContentValues is built for each entry so that no values carry over from
                // the previous row.
                ContentValues values = new ContentValues();
                values.put("country", name);
                values.put("areacode", prefix);
                values.put("timezone", timezone);
                // countrycode has no UNIQUE constraint, so every entry becomes its own row,
                // including a country name that appears twice in the list. Failed inserts return
                // -1 and are not checked.
                db.insert("countrycode", null, values);
            }

            // The flag is set after the loop, whether or not each insert succeeded. The
            // default-function seeding that follows is not affected by this flag.
            AppPreferences.getInstance().putBoolean("KEY_BOL_INIT_COUNTRYCODE", true);
        }
        
        // 插入默认功能数据
        insertDefaultFunctions(db);
    }

    /**
     * The steps are independent if blocks with <= and no else, so they add up. For example,
     * oldVersion 12 runs every block from 12 to 20: it creates COLLECT_MODE, adds its txt2pic
     * columns, adds lora and model to REPAIRED_PIC, and so on. ALTER TABLE ADD COLUMN fails if the
     * column already exists, which is why each step runs only for versions that lack it. This also
     * runs inside the helper's transaction.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The log line records both versions before any step runs, which makes it easier to tell
        // which blocks a device went through.
        GuideLog.info("数据库升级 oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        // oldVersion 1 also satisfies this test, so the lowest versions run every step from here
        // down.
        if (oldVersion <= 2) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN original_path varchar(1000)");
        }
        if (oldVersion <= 3) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN resourceType int(10)");
        }
        if (oldVersion <= 4) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN FileMd5 varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN MakeType varchar(1000)");
        }
        if (oldVersion <= 5) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN videoId varchar(1000)");
        }
        if (oldVersion <= 6) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN videoOriginal_path varchar(1000)");
        }
        // IF NOT EXISTS makes these two creates harmless if the tables are already present. Unlike
        // ALTER ADD COLUMN, they do not depend on the exact starting version.
        if (oldVersion <= 7) {
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_PROTECT(id integer primary key autoincrement,createTime long(20),updateTime long(20),problem varchar(1000),answer varchar(1000)  );");
            db.execSQL("CREATE TABLE IF NOT EXISTS USER(id integer primary key autoincrement,createTime long(20),updateTime long(20),userName varchar(1000),passWord varchar(1000)  );");
        }
        if (oldVersion <= 8) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN PaintingsStatus varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN describe varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN PaintingsId varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN title varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN PaintingsTitle varchar(1000)");
            // Existing rows take NULL in each added column, because these ALTER statements give no
            // default values.
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN enhance  boolean(10)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN shape int(10)");
        }
        if (oldVersion <= 9) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN OutlineType varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN PaintingsStyle varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN ExecuteStyle varchar(1000)");
        }
        if (oldVersion <= 10) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN type int(20)");
        }
        if (oldVersion <= 11) {
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN state int(20)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN parms TEXT");
        }
        if (oldVersion <= 12) {
            // COLLECT_MODE is created here without the txt2pic columns. The oldVersion <= 13 block
            // that always follows adds them, so a device upgrading from 12 or lower ends with the
            // same columns as onCreate builds. This order must hold: the ALTERs below would fail
            // on a missing table.
            db.execSQL("CREATE TABLE IF NOT EXISTS COLLECT_MODE(id integer primary key autoincrement,user_id long(20),cartoon varchar(1000),cartoon_head varchar(1000),hair varchar(1000) );");
        }
        if (oldVersion <= 13) {
            // A device at exactly version 13 already has COLLECT_MODE from the previous step and
            // runs only these ALTERs and the later blocks.
            db.execSQL("ALTER TABLE COLLECT_MODE ADD COLUMN txt2pic_mode varchar(1000)");
            db.execSQL("ALTER TABLE COLLECT_MODE ADD COLUMN txt2pic_style varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN lora varchar(1000)");
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN model int(20)");
        }
        if (oldVersion <= 14) {
            // The three chat tables are created together, so any device upgrading from 14 or lower
            // gains all of them in one step.
            db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_HISTORY(id integer primary key autoincrement,user_id long(20),createTime long(20),message varchar(5000),aiormy int(10),voiceLength int(10),fileAddress varchar(1000)  );");
            db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_USER(id integer primary key autoincrement,user_id long(20),chat_id long(20),nickname varchar(100),gender varchar(10),otherInfo varchar(1000),age long(20)  );");
            db.execSQL("CREATE TABLE IF NOT EXISTS CHAT_AI(id integer primary key autoincrement,user_id long(20),nickname varchar(100),head_img varchar(1000),bg_img varchar(1000)  );");
        }
        if (oldVersion <= 15) {
            // extend_id is added to REPAIRED_PIC only. REPAIRED_STEP_PIC gets it as part of its
            // full CREATE in the oldVersion <= 18 step.
            db.execSQL("ALTER TABLE REPAIRED_PIC ADD COLUMN extend_id varchar(1000)");
        }
        if (oldVersion <= 16) {
            // Same unique pair as in onCreate. A device that upgrades and a fresh install reject
            // the same duplicate color and type pairs.
            db.execSQL("CREATE TABLE IF NOT EXISTS SELECT_COLOR(id integer primary key autoincrement,color long(20),type int(10),  UNIQUE(color,type) );");
        }
        if (oldVersion <= 17) {
            db.execSQL("CREATE TABLE IF NOT EXISTS REPLACEMENT_PIC(id integer primary key autoincrement,user_id long(20),type varchar(100),path varchar(1000)   );");
        }
        if (oldVersion <= 18) {
            // This CREATE already includes every REPAIRED_PIC column added by earlier steps, plus
            // parentId, so this table needs no ALTER steps of its own.
            db.execSQL("CREATE TABLE IF NOT EXISTS REPAIRED_STEP_PIC(id integer primary key autoincrement,parentId long(20),createTime long(20),updateTime long(20),type int(20),file_url varchar(1000),original_path varchar(1000),resourceType int(10) default 0,file_size long(10),name varchar(1000),FileMd5 varchar(1000),videoId varchar(1000),title varchar(1000),MakeType varchar(1000),rotate float(8,4) default 0,PaintingsStatus varchar(1000),PaintingsTitle varchar(1000),describe varchar(1000),PaintingsId varchar(1000),enhance boolean(10) ,shape int(10) default 0,path varchar(1000),state int(20),parms TEXT,OutlineType varchar(1000),lora varchar(1000),model int(20),PaintingsStyle varchar(1000),ExecuteStyle varchar(1000),createTime_format varchar(20),bitmap_width int(10) default 0,videoOriginal_path varchar(1000),bitmap_height int(10) default 0,extend_id varchar(1000) );");
        }
        if (oldVersion <= 19) {
            // The unique pair (user_id, content) matches onCreate, so re-saving the same search
            // text for the same user fails on both paths.
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_SEARCH_HISTORY(id integer primary key autoincrement,user_id long(20),content varchar(1000),  UNIQUE(user_id,content) );");
        }
        // Both tables must exist before insertDefaultFunctions runs. The seeding is skipped if the
        // preference flag is already set and the table already has rows.
        if (oldVersion <= 20) {
            // A device at version 20 runs only this block: it creates the two newest tables and
            // seeds function data, leaving every other table as it was.
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_CLICK_STATS(id integer primary key autoincrement,type_id int(20) UNIQUE,click_count int(20) default 0,update_time long(20) );");
            db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_FUNCTION_INFO(id integer primary key autoincrement,type_id int(20) UNIQUE,function_name varchar(100),function_content varchar(500),function_icon_url varchar(500) );");
            // 插入默认功能数据
            insertDefaultFunctions(db);
        }
    }
}
