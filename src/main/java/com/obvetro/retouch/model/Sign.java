/*
 * Holds one placed signature: an image path, a four-number position and a rotation. It also turns
 * a list of these into a JSON array.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sign implements Serializable{
	private String signPath;
	private double[] signPos;
	private float signRotate;
	
	/**
	 * Returns null for a null or empty list, or when building throws, which drops any entries
	 * already built. Entries whose position is not exactly four numbers are skipped, so the result
	 * can be an empty array.
	 */
	public static JSONArray getJSON(List<Sign> signs) {
		try {
			JSONArray array = new JSONArray();
			if(signs!=null&&signs.size()>0){
				for (int i = 0; i < signs.size(); i++) {
					Sign sign=signs.get(i);
					double[] signPos=sign.getSignPos();
					if(signPos!=null&&signPos.length==4){
						JSONObject object=new JSONObject();
						object.put("signPath", sign.getSignPath());
						object.put("signRotate", sign.getSignRotate());
						JSONArray signPosArray=new JSONArray();
						for (int j = 0; j < signPos.length; j++) {
							// Copies the numbers in order, so {10, 20, 110, 60} stays in that
							// order and readers must index the array the same way.
							signPosArray.put(signPos[j]);
						}
						object.put("signPos", signPosArray);
						array.put(object);
					}
				}
				return array;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public String getSignPath() {
		return signPath;
	}
	public double[] getSignPos() {
		return signPos;
	}
	public float getSignRotate() {
		return signRotate;
	}
	public void setSignPath(String signPath) {
		this.signPath = signPath;
	}
	public void setSignPos(double[] signPos) {
		this.signPos = signPos;
	}
	public void setSignRotate(float signRotate) {
		this.signRotate = signRotate;
	}

}
