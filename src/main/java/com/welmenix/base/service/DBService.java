/*
 * Gives out xUtils DbManager instances opened with the default configuration from DBParams.
 */
package com.welmenix.base.service;

import com.welmenix.base.params.DBParams;

import org.xutils.DbManager;
import org.xutils.x;

public final class DBService {

	public static final DbManager getDbManager(){
		return x.getDb(DBParams.defaultConfig());
	} 
}
