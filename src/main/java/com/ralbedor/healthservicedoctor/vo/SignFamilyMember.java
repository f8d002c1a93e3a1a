/*
 * Holds one signed family member's profile, sign-up state, contact details and messaging ids, each
 * field with a getter and setter. The class is Serializable, so a whole member can go through Java
 * serialization. Four methods build display text from the fields without changing them.
 * getAllAddress and getMainAddress join a fixed city prefix with the region and service-area
 * names, and getAllAddress also adds the street address. getSubAddress returns the address or an
 * empty string, and getNoPrefixPhone strips one leading country code from the mobile number.
 */
package com.ralbedor.healthservicedoctor.vo;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SignFamilyMember implements Serializable {
	/**
	 * Id is the only numeric identifier here. The other ids, such as SignMemberId and UserSysId,
	 * are Strings.
	 */
	private long Id;
	private String Name;
	private String Gender;// 男：1 女：2
	private String Region;
	private String Address;
	private boolean Signing;// 是否未签约
	private boolean Confirmed; // 管理员是否已经审核
	private String ServiceGroupId;
	private String ServiceAreaId;
	/**
	 * Read and written through getIm_guid and setIm_guid. ImId below is a separate field with its
	 * own accessors.
	 */
	private String IM_ID;
	private String Mobile;// 电话
	private String TagsString;// 标签
	private int TaskCount;// 待办 0/无   1/有

	private String JobId;// 职业Id
	private String EducationId; // 教育Id
	private String RegionName; // 家庭地址社区名称
	private String ServiceAreaName; // 所属医护站名称
	private String JobName; // 职业名称
	/**
	 * Read through getIdCard, while the setter keeps the name setIdentityId.
	 */
	private String IdentityId;//身份证id
	private String Birthday;//出生日期
	private String NickName;//好友备注
	private String EducationName; // 教育名称
	private String StreetId, StreetName;
	private String PayState;//待付款标记：状态N（待付款）以及Y(已付款)
	private boolean NewSign;//是否是新签约

	/**
	 * Both lists start as null, and the setters store the given reference as is. Callers must
	 * handle null, and later changes to a passed list show through the getter.
	 */
	private List<String> UserLables;//签约用户标签(新添加)
	private List<String> Tags;//ERP筛选标签
	private String RelationshipDictCode;//关系字典码

	private String Snick;//session簿里面，朋友的昵称
	private boolean IsCreatedUHID;//是否已经创建人口信息（真实性）

	public String getSnick() {
		return Snick;
	}

	public void setSnick(String snick) {
		Snick = snick;
	}

	/**
	 * Accessors for IsCreatedUHID drop the leading Is of the field name.
	 */
	public boolean isCreatedUHID() {
		return IsCreatedUHID;
	}

	public void setCreatedUHID(boolean createdUHID) {
		IsCreatedUHID = createdUHID;
	}

	private String SignChannal;//签约时申请渠道的Id

	public String getSignMemberId() {
		return SignMemberId;
	}

	public void setSignMemberId(String signMemberId) {
		SignMemberId = signMemberId;
	}

	private String UserSysId; //用户的Id

	public String getUserSysId() {
		return UserSysId;
	}

	public void setUserSysId(String userSysId) {
		UserSysId = userSysId;
	}

	private String ImId;

	public String getImId() {
		return ImId;
	}

	public void setImId(String imId) {
		ImId = imId;
	}

	private String ImToken;

	public String getImToken() {
		return ImToken;
	}

	public void setImToken(String imToken) {
		ImToken = imToken;
	}

	/**
	 * Declared after its accessors higher up. Field order in Java does not affect them.
	 */
	private String SignMemberId;//家庭成员Id

	public String getRelationship() {
		return Relationship;
	}

	public void setRelationship(String relationship) {
		Relationship = relationship;
	}

	private String Relationship;//关系

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getIdCard() {
		return IdentityId;
	}

	public void setIdentityId(String identityId) {
		IdentityId = identityId;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		Gender = gender;
	}

	public String getRegion() {
		return Region;
	}

	public void setRegion(String region) {
		Region = region;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getServiceGroupId() {
		return ServiceGroupId;
	}

	public void setServiceGroupId(String serviceGroupId) {
		ServiceGroupId = serviceGroupId;
	}

	public String getIm_guid() {
		return IM_ID;
	}

	public void setIm_guid(String im_guid) {
		IM_ID = im_guid;
	}

	public String getTagsString() {
		return TagsString;
	}

	public void setTagsString(String tagsString) {
		TagsString = tagsString;
	}

	public int getTaskCount() {
		return TaskCount;
	}

	public void setTaskCount(int taskCount) {
		TaskCount = taskCount;
	}

	public boolean isConfirmed() {
		return Confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		Confirmed = confirmed;
	}

	public boolean isSigning() {
		return Signing;
	}

	public void setSigning(boolean signing) {
		Signing = signing;
	}

	public String getServiceAreaId() {
		return ServiceAreaId;
	}

	public void setServiceAreaId(String serviceAreaId) {
		ServiceAreaId = serviceAreaId;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getJobId() {
		return JobId;
	}

	public void setJobId(String jobId) {
		JobId = jobId;
	}

	public String getEducationId() {
		return EducationId;
	}

	public void setEducationId(String educationId) {
		EducationId = educationId;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
	}

	public String getServiceAreaName() {
		return ServiceAreaName;
	}

	public void setServiceAreaName(String serviceAreaName) {
		ServiceAreaName = serviceAreaName;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		JobName = jobName;
	}

	public String getEducationName() {
		return EducationName;
	}

	public void setEducationName(String educationName) {
		EducationName = educationName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getStreetId() {
		return StreetId;
	}

	public void setStreetId(String streetId) {
		StreetId = streetId;
	}

	public String getStreetName() {
		return StreetName;
	}

	public void setStreetName(String streetName) {
		StreetName = streetName;
	}

	public String getPayState() {
		return PayState;
	}

	public void setPayState(String payState) {
		PayState = payState;
	}

	public boolean isNewSign() {
		return NewSign;
	}

	public void setNewSign(boolean newSign) {
		NewSign = newSign;
	}

	public List<String> getUserLables() {
		return UserLables;
	}

	public void setUserLables(List<String> userLables) {
		UserLables = userLables;
	}

	public List<String> getTags() {
		return Tags;
	}

	public void setTags(List<String> tags) {
		Tags = tags;
	}

	/**
	 * 关系字典码
	 * @return
	 */
	public String getRelationshipDictCode() {
		return RelationshipDictCode;
	}

	public void setRelationshipDictCode(String relationshipDictCode) {
		RelationshipDictCode = relationshipDictCode;
	}

	/**
	 * 将地址拼接
	 * @return
	 */
	public String getAllAddress() {
		// Parts are appended with no separator. With RegionName "A", ServiceAreaName null and
		// Address "B", the result is the prefix followed by "AB".
		String main = "重庆市";

		// The region and service-area names are tested only for null, so an empty name appends
		// nothing.
		if (null != RegionName) {
			main += RegionName;
		}

		if (null != ServiceAreaName)
			main += ServiceAreaName;

		// TextUtils.isEmpty skips both a null and an empty Address.
		if (!TextUtils.isEmpty(Address)) {
			main += Address;
		}
		return main ;
	}
	/**
	 * 得到重庆市 + 区
	 * @return
	 */
	public String getMainAddress() {
		// Same joining as getAllAddress but without Address. So getMainAddress followed by
		// getSubAddress gives the same text as getAllAddress, including when Address is null or
		// empty.
		String main = "重庆市";

		if (null != RegionName) {
			main += RegionName;
		}

		if (null != ServiceAreaName)
			main += ServiceAreaName;

		return main ;
	}

	/**
	 * 得到xx道xx号
	 * @return
	 */
	public String getSubAddress() {
		// Never returns null, so joining it with other text cannot produce the word null.
		return Address != null ? Address : "";
	}


	/**
	 * Removes at most one leading country code. A null Mobile gives an empty string, never null.
	 */
	public String getNoPrefixPhone()
	{
		//去掉前缀 86/或 +86
		String mPhpne;
		if(Mobile == null)
			mPhpne = "";
		else{
			mPhpne = Mobile.toString();
			// The plain 86 test runs first. A number starting with +86 fails that test because of
			// the plus sign, so it reaches the second branch and loses three characters: "+86123"
			// becomes "123". Any number starting with 86 loses its first two digits: "86123"
			// becomes "123".
			if(mPhpne.startsWith("86")){
				mPhpne = mPhpne.substring(2);
			}else if(mPhpne.startsWith("+86")){
				mPhpne = mPhpne.substring(3);
			}
		}
		return mPhpne;
	}

	public String getSignChannal() {
		return SignChannal;
	}

	public void setSignChannal(String signChannal) {
		SignChannal = signChannal;
	}
}
