/*
 * Models a paper size in millimetres. Four fixed sizes are built in code, and user-made sizes are
 * stored as one serialized list in a file named paperSize in
 * FileUtils.getExternalAppDir("paperSize"). Built-in sizes use types 0 to 3, and save gives custom
 * sizes negative types. getAll, getByType, remove and save each read that file again, and save and
 * remove rewrite it whole.
 */
package com.obvetro.retouch.model;

import android.text.TextUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.FileUtils;

import app.image.ActivityStateUtil;

public class PaperSize implements Serializable {
	private static final long serialVersionUID = 1L;

	public static List<PaperSize> getAll() {
		List<PaperSize> sizes = new ArrayList<PaperSize>();
		sizes.add(getByType(0));
		sizes.add(getByType(1));
		sizes.add(getByType(2));
		sizes.add(getByType(3));

		// 获取自定义的纸张
		File file = new File(FileUtils.getExternalAppDir("paperSize"), "paperSize");
		List<PaperSize> list2;
		try {
			// Any read failure is printed and treated as having no custom sizes.
			list2 = (List<PaperSize>) FileUtils.readObject(file);
		} catch (Exception e) {
			e.printStackTrace();
			list2 = null;
		}
		List<PaperSize> list = ActivityStateUtil.orEmpty(sizes);
		// Custom sizes are added after the four built-in ones, in the order they were saved.
		if (null != list2 && list2.size() > 0) {
			list.addAll(list2);
		}

		return list;
	}

	public static PaperSize getByType(int type) {
		PaperSize size = null;
		if (type == 0) {
			size = new PaperSize();
			size.type = type;
			size.width = 210f;
			size.height = 297f;
			size.name = "A4";
		} else if (type == 1) {
			size = new PaperSize();
			size.type = type;
			size.width = 216f;
			size.height = 279f;
			size.name = "F4";
		} else if (type == 2) {
			size = new PaperSize();
			size.type = type;
			size.width = 148f;
			size.height = 210f;
			size.name = "A5";
		} else if (type == 3) {
			size = new PaperSize();
			size.type = type;
			size.width = 297f;
			size.height = 420f;
			size.name = "A3";
		} else {

			// 获取自定义的纸张
			File file = new File(FileUtils.getExternalAppDir("paperSize"), "paperSize");
			List<PaperSize> list2;
			try {
				list2 = (List<PaperSize>) FileUtils.readObject(file);
			} catch (Exception e) {
				e.printStackTrace();
				list2 = null;
			}
			List<PaperSize> list = ActivityStateUtil.orEmpty(list2);
			// The loop does not stop at the first match, so if two saved sizes share a type the
			// later one is returned. With no match, size stays null.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).type == type) {
					size = list.get(i);

				}
			}
		}
		return size;
	}

	/**
	 * 删除一个尺寸
	 */
	public static void remove(int index) {
		// 获取自定义的纸张
		File file = new File(FileUtils.getExternalAppDir("paperSize"), "paperSize");
		List<PaperSize> list2;
		try {
			list2 = (List<PaperSize>) FileUtils.readObject(file);
		} catch (Exception e) {
			e.printStackTrace();
			list2 = null;
		}
		List<PaperSize> list = ActivityStateUtil.orEmpty(list2);
		for (int i = 0; i < list.size(); i++) {
			// index is compared with the type value from getIndex, not a list position. Only the
			// first match is removed, and the file is rewritten even when nothing matched.
			if (list.get(i).getIndex() == index) {
				list.remove(i);
				break;
			}
		}
		FileUtils.writeObject(list, file);
	}

	/**
	 * 保存自定义纸张
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param name
	 *            名称
	 */
	public static PaperSize save(float width, float height, String name) {
		PaperSize size = new PaperSize();
		size.width = width;
		size.height = height;
		size.name = name;
		// 读取已有的自定义纸张
		File file = new File(FileUtils.getExternalAppDir("paperSize"), "paperSize");
		List<PaperSize> list2;
		try {
			list2 = (List<PaperSize>) FileUtils.readObject(file);
		} catch (Exception e) {
			e.printStackTrace();
			list2 = null;
		}
		List<PaperSize> list = ActivityStateUtil.orEmpty(list2);
		// 生成一个max index
		int maxType = list.size();
		for (PaperSize item : list) {
			if (-item.type > maxType) {
				maxType = -item.type;
			}
		}
		size.type = -(maxType + 1);
		list.add(size);
		FileUtils.writeObject(list, file);
		return size;
	}

	private String name;
	private int type;
	private float width;
	private float height;
	private int nameResId;

	/**
	 * Uses the stored name first, then a string resource if nameResId is positive, then the
	 * generic custom label. The last two need RetouchApp.instance to be set.
	 */
	public String getName() {
		if (!TextUtils.isEmpty(name)) {
			return name;
		} else if (nameResId > 0) {
			return RetouchApp.instance.getString(nameResId);
		} else {
			return RetouchApp.instance.getString(R.string.selectsize_menu_custom);
		}
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Returns type, the key that getByType and remove look up.
	 */
	public int getIndex() {
		return type;
	}

	/**
	 * Adding a float to a string keeps its decimal part, so A4 gives "210.0*297.0mm".
	 */
	public String getValue() {
		return width + "*" + height + "mm";
	}

	public float getWidth() {
		return width;
	}

}
