/*
 * Catalogue of ID photo sizes. It holds a fixed table of built-in sizes keyed by integer type,
 * plus user-defined sizes kept as one serialized list in an idPhotoSize file under the app's
 * external idPhoto folder. getByType builds a built-in entry from its switch, and for any other
 * type it searches the stored list; getAll, getNormal, getPassport, getExam and getOther assemble
 * their lists by calling it. save and remove read that same list, change it and write the whole
 * list back, and save gives each new entry a negative type so it cannot collide with a built-in.
 * The getters choose between the millimetre fields and the pixel fields depending on which pair is
 * set.
 */
package com.obvetro.retouch.model;

import android.text.TextUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.image.ActivityStateUtil;
import app.util.DeviceUtils;
import app.util.FileUtils;

public class IDPhotoSize implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * These are the three built-in types that carry their own icon (resId), and getAll places them
     * first, in this order, ahead of the user sizes.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;

    /**
     * Returns the three built-ins followed by each stored user size in file order; built-in types
     * 3 to 72 and 9999 are not included. With two saved user sizes the result has five entries.
     */
    public static List<IDPhotoSize> getAll() {
        List<IDPhotoSize> lists = new ArrayList<IDPhotoSize>();

        lists.add(IDPhotoSize.getByType(TYPE_ONE));
        lists.add(IDPhotoSize.getByType(TYPE_TWO));
        lists.add(IDPhotoSize.getByType(TYPE_THREE));

        // This is the same path used in getByType, remove and save. All four read the one
        // serialized list from here, and remove and save overwrite it.
        File imgFolderPath = new File(FileUtils.getExternalAppDir("idPhoto"),
                "idPhotoSize");
        List<IDPhotoSize> userLists = null;
        // Read failures, such as a file not yet written, are printed and swallowed rather than
        // thrown, and userLists stays null until the nonNullList call below.
        try {
            userLists = (List<IDPhotoSize>) FileUtils.readObject(imgFolderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userLists = ActivityStateUtil.nonNullList(userLists);

        if (userLists.size() > 0) {
            lists.addAll(userLists);
        }

        return lists;
    }

    /**
     * 获取id photo
     *
     * @param type
     */
    public static IDPhotoSize getByType(int type) {
        // For a built-in type this returns a freshly built object on every call. For any other
        // type it reads the stored list and returns the matching entry, or null if none matches.
        // Example: getByType(1) yields 35 by 49 with its own icon and name, so getValue() gives
        // "35*49mm".
        IDPhotoSize photoSize = null;
        switch (type) {
            // Type 9999 is handled as a built-in: 152 by 102 with a name resource but no icon, so
            // getResId falls back to the custom icon. None of the list builders in this class
            // request it; only a direct getByType(9999) reaches it.
            case 9999:
                photoSize = new IDPhotoSize();
                photoSize.type = 9999;
                photoSize.width = 152;
                photoSize.height = 102;
                photoSize.nameResId = R.string.selectsize_menu_set_type;
                break;
            // Only the TYPE_ONE, TYPE_TWO and TYPE_THREE cases set resId. Every other built-in
            // leaves it 0 and shows the custom icon.
            case TYPE_ONE:
                photoSize = new IDPhotoSize();
                photoSize.type = TYPE_ONE;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.resId = R.mipmap.selectsize_one_cun;
                photoSize.nameResId = R.string.selectsize_menu_one;
                break;
            case TYPE_TWO:
                photoSize = new IDPhotoSize();
                photoSize.type = TYPE_TWO;
                photoSize.width = 35;
                photoSize.height = 49;
                photoSize.resId = R.mipmap.selectsize_two_cun;
                photoSize.nameResId = R.string.selectsize_menu_two;
                break;
            case TYPE_THREE:
                photoSize = new IDPhotoSize();
                photoSize.type = TYPE_THREE;
                photoSize.width = 26;
                photoSize.height = 32;
                photoSize.resId = R.mipmap.selectsize_shenfenzheng;
                photoSize.nameResId = R.string.selectsize_menu_idphoto;
                break;
            // Types 3 to 72 set only the millimetre size and the name. Several share dimensions
            // and differ only in name; for example, 5, 13, 17 and 19 are all 35 by 45, so the
            // type, not the size, identifies an entry.
            case 3:
                photoSize = new IDPhotoSize();
                photoSize.type = 3;
                photoSize.width = 22;
                photoSize.height = 32;
                photoSize.nameResId = R.string.selectsize_menu_xiaoyicun;
                break;
            case 4:
                photoSize = new IDPhotoSize();
                photoSize.type = 4;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_dayicun;
                break;
            case 5:
                photoSize = new IDPhotoSize();
                photoSize.type = 5;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_xiaoercun;
                break;
            case 6:
                photoSize = new IDPhotoSize();
                photoSize.type = 6;
                photoSize.width = 35;
                photoSize.height = 53;
                photoSize.nameResId = R.string.selectsize_menu_daercun;
                break;
            case 7:
                photoSize = new IDPhotoSize();
                photoSize.type = 7;
                photoSize.width = 54;
                photoSize.height = 84;
                photoSize.nameResId = R.string.selectsize_menu_sancun;
                break;
            case 8:
                photoSize = new IDPhotoSize();
                photoSize.type = 8;
                photoSize.width = 76;
                photoSize.height = 102;
                photoSize.nameResId = R.string.selectsize_menu_sicun;
                break;
            case 9:
                photoSize = new IDPhotoSize();
                photoSize.type = 9;
                photoSize.width = 89;
                photoSize.height = 127;
                photoSize.nameResId = R.string.selectsize_menu_wucun;
                break;
            case 10:
                photoSize = new IDPhotoSize();
                photoSize.type = 10;
                photoSize.width = 51;
                photoSize.height = 51;
                photoSize.nameResId = R.string.selectsize_menu_america;
                break;
            case 11:
                photoSize = new IDPhotoSize();
                photoSize.type = 11;
                photoSize.width = 45;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_japan;
                break;
            case 12:
                photoSize = new IDPhotoSize();
                photoSize.type = 12;
                photoSize.width = 40;
                photoSize.height = 60;
                photoSize.nameResId = R.string.selectsize_menu_vietnam;
                break;
            case 13:
                photoSize = new IDPhotoSize();
                photoSize.type = 13;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_tw;
                break;
            case 14:
                photoSize = new IDPhotoSize();
                photoSize.type = 14;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_electronic;
                break;
            case 15:
                photoSize = new IDPhotoSize();
                photoSize.type = 15;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_oversea;
                break;
            case 16:
                photoSize = new IDPhotoSize();
                photoSize.type = 16;
                photoSize.width = 40;
                photoSize.height = 50;
                photoSize.nameResId = R.string.selectsize_menu_iceland;
                break;
            case 17:
                photoSize = new IDPhotoSize();
                photoSize.type = 17;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_universal;
                break;
            case 18:
                photoSize = new IDPhotoSize();
                photoSize.type = 18;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_hk_macao;
                break;
            case 19:
                photoSize = new IDPhotoSize();
                photoSize.type = 19;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_korea;
                break;
            case 20:
                photoSize = new IDPhotoSize();
                photoSize.type = 20;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_thailand;
                break;
            case 21:
                photoSize = new IDPhotoSize();
                photoSize.type = 21;
                photoSize.width = 51;
                photoSize.height = 51;
                photoSize.nameResId = R.string.selectsize_menu_india;
                break;
            case 22:
                photoSize = new IDPhotoSize();
                photoSize.type = 22;
                photoSize.width = 51;
                photoSize.height = 51;
                photoSize.nameResId = R.string.selectsize_menu_israel;
                break;
            case 23:
                photoSize = new IDPhotoSize();
                photoSize.type = 23;
                photoSize.width = 30;
                photoSize.height = 40;
                photoSize.nameResId = R.string.selectsize_menu_passport_prepare;
                break;
            case 24:
                photoSize = new IDPhotoSize();
                photoSize.type = 24;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_malaysia;
                break;
            case 25:
                photoSize = new IDPhotoSize();
                photoSize.type = 25;
                photoSize.width = 76;
                photoSize.height = 102;
                photoSize.nameResId = R.string.selectsize_menu_newzealand;
                break;
            case 26:
                photoSize = new IDPhotoSize();
                photoSize.type = 26;
                photoSize.width = 35;
                photoSize.height = 40;
                photoSize.nameResId = R.string.selectsize_menu_italy;
                break;
            case 27:
                photoSize = new IDPhotoSize();
                photoSize.type = 27;
                photoSize.width = 40;
                photoSize.height = 40;
                photoSize.nameResId = R.string.selectsize_menu_agentina;
                break;
            case 28:
                photoSize = new IDPhotoSize();
                photoSize.type = 28;
                photoSize.width = 40;
                photoSize.height = 50;
                photoSize.nameResId = R.string.selectsize_menu_brazil;
                break;
            case 29:
                photoSize = new IDPhotoSize();
                photoSize.type = 29;
                photoSize.width = 50;
                photoSize.height = 50;
                photoSize.nameResId = R.string.selectsize_menu_kenya;
                break;
            case 30:
                photoSize = new IDPhotoSize();
                photoSize.type = 30;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_jinmen;
                break;
            case 31:
                photoSize = new IDPhotoSize();
                photoSize.type = 31;
                photoSize.width = 24;
                photoSize.height = 33;
                photoSize.nameResId = R.string.selectsize_menu_guide;
                break;
            case 32:
                photoSize = new IDPhotoSize();
                photoSize.type = 32;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_teacher;
                break;
            case 33:
                photoSize = new IDPhotoSize();
                photoSize.type = 33;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_enter_school;
                break;
            case 34:
                photoSize = new IDPhotoSize();
                photoSize.type = 34;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_guokao;
                break;
            case 35:
                photoSize = new IDPhotoSize();
                photoSize.type = 35;
                photoSize.width = 35;
                photoSize.height = 53;
                photoSize.nameResId = R.string.selectsize_menu_law;
                break;
            case 36:
                photoSize = new IDPhotoSize();
                photoSize.type = 36;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_erjianzhao;
                break;
            case 37:
                photoSize = new IDPhotoSize();
                photoSize.type = 37;
                photoSize.width = 40;
                photoSize.height = 53;
                photoSize.nameResId = R.string.selectsize_menu_yijian;
                break;
            case 38:
                photoSize = new IDPhotoSize();
                photoSize.type = 38;
                photoSize.width = 39;
                photoSize.height = 56;
                photoSize.nameResId = R.string.selectsize_menu_erjian;
                break;
            case 39:
                photoSize = new IDPhotoSize();
                photoSize.type = 39;
                photoSize.width = 19;
                photoSize.height = 28;
                photoSize.nameResId = R.string.selectsize_menu_animal;
                break;
            case 40:
                photoSize = new IDPhotoSize();
                photoSize.type = 40;
                photoSize.width = 33;
                photoSize.height = 43;
                photoSize.nameResId = R.string.selectsize_menu_zikao;
                break;
            case 41:
                photoSize = new IDPhotoSize();
                photoSize.type = 41;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_cr_zikao;
                break;
            case 42:
                photoSize = new IDPhotoSize();
                photoSize.type = 42;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_kuaiji;
                break;
            case 43:
                photoSize = new IDPhotoSize();
                photoSize.type = 43;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_siliu;
                break;
            case 44:
                photoSize = new IDPhotoSize();
                photoSize.type = 44;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_xuewei_yy;
                break;
            case 45:
                photoSize = new IDPhotoSize();
                photoSize.type = 45;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_ab;
                break;
            case 46:
                photoSize = new IDPhotoSize();
                photoSize.type = 46;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_putonghua;
                break;
            case 47:
                photoSize = new IDPhotoSize();
                photoSize.type = 47;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_pharmacist;
                break;
            case 48:
                photoSize = new IDPhotoSize();
                photoSize.type = 48;
                photoSize.width = 35;
                photoSize.height = 49;
                photoSize.nameResId = R.string.selectsize_menu_pharmacise_qualification_examination;
                break;
            case 49:
                photoSize = new IDPhotoSize();
                photoSize.type = 49;
                photoSize.width = 30;
                photoSize.height = 40;
                photoSize.nameResId = R.string.selectsize_menu_pharmacise_sign_up;
                break;
            case 50:
                photoSize = new IDPhotoSize();
                photoSize.type = 50;
                photoSize.width = 30;
                photoSize.height = 37;
                photoSize.nameResId = R.string.selectsize_menu_student_status;
                break;
            case 51:
                photoSize = new IDPhotoSize();
                photoSize.type = 51;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_school_sign_up;
                break;
            case 52:
                photoSize = new IDPhotoSize();
                photoSize.type = 52;
                photoSize.width = 35;
                photoSize.height = 45;
                photoSize.nameResId = R.string.selectsize_menu_high_school_sign_up;
                break;
            case 53:
                photoSize = new IDPhotoSize();
                photoSize.type = 53;
                photoSize.width = 36;
                photoSize.height = 47;
                photoSize.nameResId = R.string.selectsize_menu_college_entrance_examination_sign_up;
                break;
            case 54:
                photoSize = new IDPhotoSize();
                photoSize.type = 54;
                photoSize.width = 48;
                photoSize.height = 68;
                photoSize.nameResId = R.string.selectsize_menu_computer_examination;
                break;
            case 55:
                photoSize = new IDPhotoSize();
                photoSize.type = 55;
                photoSize.width = 18;
                photoSize.height = 23;
                photoSize.nameResId = R.string.selectsize_menu_nurse;
                break;
            case 56:
                photoSize = new IDPhotoSize();
                photoSize.type = 56;
                photoSize.width = 41;
                photoSize.height = 61;
                photoSize.nameResId = R.string.selectsize_menu_adult_undergraduate;
                break;
            case 57:
                photoSize = new IDPhotoSize();
                photoSize.type = 57;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_foreign_language_test_for_self_taught_degree;
                break;
            case 58:
                photoSize = new IDPhotoSize();
                photoSize.type = 58;
                photoSize.width = 33;
                photoSize.height = 48;
                photoSize.nameResId = R.string.selectsize_menu_cet_three;
                break;
            case 59:
                photoSize = new IDPhotoSize();
                photoSize.type = 59;
                photoSize.width = 39;
                photoSize.height = 56;
                photoSize.nameResId = R.string.selectsize_menu_tibet_second_class_constructor;
                break;
            case 60:
                photoSize = new IDPhotoSize();
                photoSize.type = 60;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_national_civil_servant;
                break;
            case 61:
                photoSize = new IDPhotoSize();
                photoSize.type = 61;
                photoSize.width = 18;
                photoSize.height = 23;
                photoSize.nameResId = R.string.selectsize_menu_insurance;
                break;
            case 62:
                photoSize = new IDPhotoSize();
                photoSize.type = 62;
                photoSize.width = 15;
                photoSize.height = 19;
                photoSize.nameResId = R.string.selectsize_menu_accounting_registrar;
                break;
            case 63:
                photoSize = new IDPhotoSize();
                photoSize.type = 63;
                photoSize.width = 18;
                photoSize.height = 31;
                photoSize.nameResId = R.string.selectsize_menu_insurance_practice_certificate;
                break;
            case 64:
                photoSize = new IDPhotoSize();
                photoSize.type = 64;
                photoSize.width = 26;
                photoSize.height = 32;
                photoSize.nameResId = R.string.selectsize_menu_residence_permit;
                break;
            case 65:
                photoSize = new IDPhotoSize();
                photoSize.type = 65;
                photoSize.width = 26;
                photoSize.height = 32;
                photoSize.nameResId = R.string.selectsize_menu_social_security_card;
                break;
            case 66:
                photoSize = new IDPhotoSize();
                photoSize.type = 66;
                photoSize.width = 22;
                photoSize.height = 32;
                photoSize.nameResId = R.string.selectsize_menu_driver_card;
                break;
            case 67:
                photoSize = new IDPhotoSize();
                photoSize.type = 67;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_resume_photo;
                break;
            case 68:
                photoSize = new IDPhotoSize();
                photoSize.type = 68;
                photoSize.width = 26;
                photoSize.height = 32;
                photoSize.nameResId = R.string.selectsize_menu_medical_insurance_certificate;
                break;
            case 69:
                photoSize = new IDPhotoSize();
                photoSize.type = 69;
                photoSize.width = 25;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_health_certificate;
                break;
            case 70:
                photoSize = new IDPhotoSize();
                photoSize.type = 70;
                photoSize.width = 22;
                photoSize.height = 30;
                photoSize.nameResId = R.string.selectsize_menu_residence_law_enforcement_certificate;
                break;
            case 71:
                photoSize = new IDPhotoSize();
                photoSize.type = 71;
                photoSize.width = 20;
                photoSize.height = 27;
                photoSize.nameResId = R.string.selectsize_menu_campus_card;
                break;
            // Along with 9999, this is the only built-in wider than tall (49 by 35). getValue
            // reports it as "49*35mm", and the pixel getters keep that orientation.
            case 72:
                photoSize = new IDPhotoSize();
                photoSize.type = 72;
                photoSize.width = 49;
                photoSize.height = 35;
                photoSize.nameResId = R.string.selectsize_menu_marriage_certificate;
                break;

            // Every type without a case, including the negative types that save assigns, is looked
            // up in the stored list, and the file is read again on each such call.
            default:
                //用户添加尺寸
                File imgFolderPath = new File(FileUtils.getExternalAppDir("idPhoto"),
                        "idPhotoSize");
                List<IDPhotoSize> userLists = null;
                try {
                    userLists = (List<IDPhotoSize>) FileUtils.readObject(imgFolderPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                userLists = ActivityStateUtil.nonNullList(userLists);

                // The loop does not stop at a match, so if two stored entries share a type, the
                // later one is returned.
                for (int i = 0; i < userLists.size(); i++) {
                    if (userLists.get(i).type == type) {
                        photoSize = userLists.get(i);
                    }
                }

                break;
        }
        // The result is null when a type has neither a case nor a stored match, for example a user
        // size that has since been removed, so callers passing such types receive null.
        return photoSize;
    }

    /**
     * Builds nine entries in the order 0, 3, 4, 1, 5, 6, 7, 8, 9: TYPE_ONE comes first, then the
     * loop runs, with TYPE_TWO inserted right after type 4. TYPE_THREE and user sizes are not
     * included.
     */
    public static List<IDPhotoSize> getNormal() {
        List<IDPhotoSize> lists = new ArrayList<IDPhotoSize>();
        lists.add(IDPhotoSize.getByType(TYPE_ONE));
        for (int i = 3; i <= 9; i++) {
            lists.add(IDPhotoSize.getByType(i));
            // Inserting here is what places TYPE_TWO between types 4 and 5; moving this check
            // changes the order of the returned list.
            if (i == 4) {
                lists.add(IDPhotoSize.getByType(TYPE_TWO));
            }
        }
        return lists;
    }

    /**
     * Covers types 10 to 30 inclusive, which is 21 entries. Every one has a switch case, so none
     * of them is null.
     */
    public static List<IDPhotoSize> getPassport() {
        List<IDPhotoSize> lists = new ArrayList<IDPhotoSize>();

        for (int i = 10; i <= 30; i++) {

            lists.add(IDPhotoSize.getByType(i));
        }
        return lists;
    }

    /**
     * Covers types 31 to 63 inclusive, which is 33 entries, all built-in and none null.
     */
    public static List<IDPhotoSize> getExam() {
        List<IDPhotoSize> lists = new ArrayList<IDPhotoSize>();

        for (int i = 31; i <= 63; i++) {
            lists.add(IDPhotoSize.getByType(i));
        }
        return lists;
    }

    /**
     * Covers types 64 to 72 inclusive, which is 9 entries, all built-in. A new case 73 would
     * appear here only if this bound were raised.
     */
    public static List<IDPhotoSize> getOther() {
        List<IDPhotoSize> lists = new ArrayList<IDPhotoSize>();

        for (int i = 64; i <= 72; i++) {
            lists.add(IDPhotoSize.getByType(i));
        }
        return lists;
    }

    /**
     * Deletes the first stored user size whose getIndex(), which is its type, equals index, then
     * rewrites the whole list. Passing a built-in type deletes nothing, because built-ins are not
     * in the file, but the file is still rewritten.
     */
    public static void remove(int index) {
        File imgFolderPath = new File(FileUtils.getExternalAppDir("idPhoto"),
                "idPhotoSize");
        List<IDPhotoSize> photoIfno = null;
        try {
            photoIfno = (List<IDPhotoSize>) FileUtils.readObject(imgFolderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoIfno = ActivityStateUtil.nonNullList(photoIfno);
        // The loop stops after the first match, so only one entry is removed even if several share
        // the type.
        for (int i = 0; i < photoIfno.size(); i++) {
            if (photoIfno.get(i).getIndex() == index) {
                photoIfno.remove(i);
                break;
            }
        }
        FileUtils.writeObject(photoIfno, imgFolderPath);
    }

    /**
     * 添加用户尺寸
     */
    public static IDPhotoSize save(int width, int height, String name, boolean isPx) {
        // Creates a user size, appends it to the stored list and returns it with its assigned
        // type. isPx picks which pair receives the numbers and the other pair stays 0, so the
        // getters use the pair that was set. name may be null or empty, in which case getName
        // returns the generic custom label, because nameResId is also 0.
        IDPhotoSize size = new IDPhotoSize();
        if (isPx) {
            size.pixelW = width;
            size.pixelH = height;
        } else {
            size.width = width;
            size.height = height;
        }
        size.name = name;

        File imgFolderPath = new File(FileUtils.getExternalAppDir("idPhoto"),
                "idPhotoSize");
        List<IDPhotoSize> photoIfno = null;
        try {
            photoIfno = (List<IDPhotoSize>) FileUtils.readObject(imgFolderPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        photoIfno = ActivityStateUtil.nonNullList(photoIfno);

        // user sizes get negative types that must stay unique after removals
        int newType = -(photoIfno.size() + 1);
        // One pass leaves newType below every stored type: it starts at -(n+1) and drops to one
        // under any entry at or below it. Example: stored types -1 and -2 leave the start of -3
        // untouched. After -1 is removed, only -2 remains; the start is then -2, it matches -2 and
        // becomes -3, which avoids a duplicate.
        for (int i = 0; i < photoIfno.size(); i++) {
            if (photoIfno.get(i).type <= newType) {
                newType = photoIfno.get(i).type - 1;
            }
        }
        size.type = newType;

        photoIfno.add(size);

        FileUtils.writeObject(photoIfno, imgFolderPath);
        return size;
    }

    /**
     * The key for lookups and for remove: 0 to 72 and 9999 for built-ins, and negative values for
     * sizes created by save.
     */
    private int type;
    /**
     * Width and height are in millimetres, as the "mm" suffix in getValue shows, and they are used
     * only when both are positive.
     */
    private int width;
    private int height;

    /**
     * The pixel size for entries saved with isPx. It is consulted only when the millimetre pair is
     * not both positive.
     */
    private int pixelW;
    private int pixelH;

    /**
     * Resource ids for the icon and the name. A value of 0 means unset, and getResId and getName
     * then fall back to the custom icon and label.
     */
    private int resId;
    private int nameResId;
    /**
     * The display name given to save. When it is not empty it takes priority over nameResId.
     */
    private String name;

    /**
     * Returns a millimetre count or a pixel count depending on which pair is set, so the unit is
     * not fixed; use getHeightPixel when pixels are required.
     */
    public int getHeight() {
        if (width > 0 && height > 0) {
            return height;
        }
        return pixelH;

    }

    /**
     * Converts the millimetre height with DeviceUtils.mmToPx and rounds it to the nearest int.
     * Entries sized in pixels return pixelH unchanged.
     */
    public int getHeightPixel() {
        if (width > 0 && height > 0) {
            return Math.round(DeviceUtils.mmToPx(height));
        }
        return pixelH;

    }

    /**
     * Returns the first available of three: the user-given name, the name resource, or the generic
     * custom label. Both string lookups go through RetouchApp.instance.
     */
    public String getName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        if (nameResId > 0) {
            return RetouchApp.instance.getString(nameResId);
        }
        return RetouchApp.instance.getString(R.string.selectsize_custom);
    }

    /**
     * Example label text: TYPE_TWO gives "35*49mm", and a size saved with isPx as 600 by 800 gives
     * "600*800px".
     */
    public String getValue() {
        if (width > 0 && height > 0) {
            return width + "*" + height + "mm";
        }
        return pixelW + "*" + pixelH + "px";
    }

    /**
     * Follows the same unit rule as getHeight, so the unit depends on which pair is set.
     */
    public int getWidth() {
        if (width > 0 && height > 0) {
            return width;
        }
        return pixelW;
    }

    /**
     * Applies the same conversion as getHeightPixel to the width.
     */
    public int getWidthPixel() {
        if (width > 0 && height > 0) {
            return Math.round(DeviceUtils.mmToPx(width));
        }
        return pixelW;
    }

    /**
     * Returns type despite the name; remove matches entries on this value.
     */
    public int getIndex() {
        return type;
    }

    /**
     * Falls back to the custom icon for every entry except TYPE_ONE, TYPE_TWO and TYPE_THREE.
     */
    public int getResId() {
        if (resId > 0) {
            return resId;
        }
        return R.mipmap.selectsize_custom;
    }
}
