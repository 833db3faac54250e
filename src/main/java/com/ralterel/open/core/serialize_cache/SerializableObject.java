/*
 * Pairs a string key with an arbitrary payload so both can be stored through Java serialization.
 */
package com.ralterel.open.core.serialize_cache;

import java.io.Serializable;

/** 序列化类 */
public class SerializableObject implements Serializable{

	private static final long serialVersionUID = 1L;
	
	 public String key;
	 public Object mList;
	 
	 public SerializableObject(String key, Object list){
		 this.key = key;
		 this.mList = list;
	 }
}
