/*
 * Builds the xUtils database settings: a database named Constant.dbName in the Constant.dbDir
 * folder of external storage, with transactions as Constant.allowTransaction says. Each call
 * returns a new DaoConfig.
 */
package com.welmenix.base.params;

import android.os.Environment;

import com.pelronor.android.util.Constant;

import java.io.File;

import org.xutils.DbManager;

public final class DBParams {

	public static DbManager.DaoConfig defaultConfig() {
		return new DbManager.DaoConfig()
				.setDbDir(new File(Environment.getExternalStorageDirectory(), Constant.dbDir))
				.setDbName(Constant.dbName)
				.setAllowTransaction(Constant.allowTransaction);
	}
}
