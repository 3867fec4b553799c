package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * Gson mapping in which every JSON key equals its field name, so renaming a field alone does not
 * change the wire format.
 */
public class PolicyBean extends BaseBean {
	/**
	 * If instances go through Java serialization, changing this value makes forms written earlier
	 * unreadable.
	 */
	private static final long serialVersionUID = -7314853907762179055L;

	@SerializedName("studenttype")
	private String studenttype;

	/**
	 * po001 to po007, po101 and po102 are plain strings with no checks. The getters are listed in
	 * a different order than these declarations.
	 */
	@SerializedName("po001")
	private String po001;

	@SerializedName("po101")
	private String po101;

	@SerializedName("po002")
	private String po002;
	
	@SerializedName("po102")
	private String po102;
	
	@SerializedName("po003")
	private String po003;

	@SerializedName("po004")
	private String po004;

	@SerializedName("po005")
	private String po005;

	@SerializedName("po006")
	private String po006;

	@SerializedName("po007")
	private String po007;

	/**
	 * @return the studenttype
	 */
	public String getStudenttype() {
		return studenttype;
	}

	/**
	 * @param studenttype the studenttype to set
	 */
	public void setStudenttype(String studenttype) {
		this.studenttype = studenttype;
	}

	/**
	 * @return the po001
	 */
	public String getPo001() {
		return po001;
	}

	/**
	 * @param po001 the po001 to set
	 */
	public void setPo001(String po001) {
		this.po001 = po001;
	}

	/**
	 * @return the po002
	 */
	public String getPo002() {
		return po002;
	}

	/**
	 * @param po002 the po002 to set
	 */
	public void setPo002(String po002) {
		this.po002 = po002;
	}

	/**
	 * @return the po101
	 */
	public String getPo101() {
		return po101;
	}

	/**
	 * @param po101 the po101 to set
	 */
	public void setPo101(String po101) {
		this.po101 = po101;
	}

	/**
	 * @return the po102
	 */
	public String getPo102() {
		return po102;
	}

	/**
	 * @param po102 the po102 to set
	 */
	public void setPo102(String po102) {
		this.po102 = po102;
	}

	/**
	 * @return the po003
	 */
	public String getPo003() {
		return po003;
	}

	/**
	 * @param po003 the po003 to set
	 */
	public void setPo003(String po003) {
		this.po003 = po003;
	}

	/**
	 * @return the po004
	 */
	public String getPo004() {
		return po004;
	}

	/**
	 * @param po004 the po004 to set
	 */
	public void setPo004(String po004) {
		this.po004 = po004;
	}

	/**
	 * @return the po005
	 */
	public String getPo005() {
		return po005;
	}

	/**
	 * @param po005 the po005 to set
	 */
	public void setPo005(String po005) {
		this.po005 = po005;
	}

	/**
	 * @return the po006
	 */
	public String getPo006() {
		return po006;
	}

	/**
	 * @param po006 the po006 to set
	 */
	public void setPo006(String po006) {
		this.po006 = po006;
	}

	/**
	 * @return the po007
	 */
	public String getPo007() {
		return po007;
	}

	/**
	 * @param po007 the po007 to set
	 */
	public void setPo007(String po007) {
		this.po007 = po007;
	}

}
