/*
 * Builds fixed lists of code-and-label entries for single-choice pickers, and shows a bottom
 * pop-up window to pick one entry from any such list. The constructor fills every list through its
 * private init methods, and the static instance built when the class loads is the shared copy that
 * getInstance returns. A caller passes one of the public lists to showChooseItemPopWindow and gets
 * the picked entry back through OnChooseListener, tagged with the caller's own list id. Later it
 * can map a stored code back to its label with getNameByNO, passing the same list.
 */
package com.ralbedor.healthservicedoctor.utils;

import android.app.Activity;
import android.view.Gravity;

import com.ralbedor.healthservicedoctor.vo.SingleChooseWheelData;
import com.ralbedor.healthservicedoctor.widget.popwindow.IDCardTypeWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemChooseUtil {
	/**
	 * Created eagerly when the class is loaded, so all lists are filled before the first
	 * getInstance call.
	 */
	private static ItemChooseUtil instance = new ItemChooseUtil();
	/**
	 * Public and mutable: every caller of getInstance shares these list objects, so any change a
	 * caller makes to one is seen by all other callers.
	 */
	public ArrayList<SingleChooseWheelData> idCardTypeDataList = new ArrayList<SingleChooseWheelData>();										// 证件类型
	/**
	 * Same entries as idCardTypeDataList, with a leading "000" entry for leaving the field unset;
	 * 10 entries in all.
	 */
	public ArrayList<SingleChooseWheelData> idCardTypeContainEmptyDataList = new ArrayList<SingleChooseWheelData>();							// 证件类型选项包含不选择
	public ArrayList<SingleChooseWheelData> sexDataList = new ArrayList<SingleChooseWheelData>();												// 性别
	public ArrayList<SingleChooseWheelData> recordTypeDataList = new ArrayList<SingleChooseWheelData>();									// 档案类型
	public ArrayList<SingleChooseWheelData> relationshipDataList = new ArrayList<SingleChooseWheelData>();									// 关系（成员关系）
	public ArrayList<SingleChooseWheelData> nationDataList = new ArrayList<SingleChooseWheelData>();											// 民族
	public ArrayList<SingleChooseWheelData> maritalStatusDataList = new ArrayList<SingleChooseWheelData>();								// 婚姻状况
	public ArrayList<SingleChooseWheelData> accountTypeDataList = new ArrayList<SingleChooseWheelData>();									// 户别
	public ArrayList<SingleChooseWheelData> signTypeDataList = new ArrayList<SingleChooseWheelData>();											// 签约类型
	public ArrayList<SingleChooseWheelData> serviceBagDataList = new ArrayList<SingleChooseWheelData>();									// 服务包
	/**
	 * The position of each name sets its code in initNationDatas: index 0 becomes "01" and the
	 * last of the 58 names becomes "58".
	 */
	private ArrayList<String> nationList = new ArrayList<String>(Arrays.asList("汉族", "蒙古族","回族","藏族","维吾尔族","苗族","彝族","壮族","布依族","朝鲜族",
			"满族","侗族","瑶族","白族","土家族","哈尼族","哈萨克族","傣族","黎族","僳僳族",  
			"佤族","畲族","高山族","拉祜族","水族","东乡族","纳西族","景颇族","柯尔克孜族","土族",  
			"达斡尔族","仫佬族","羌族","布朗族","撒拉族","毛南族","仡佬族","锡伯族","阿昌族","普米族",  
			"塔吉克族","怒族","乌孜别克族","俄罗斯族","鄂温克族","德昂族","保安族","裕固族","京族","塔塔尔族",  
			"独龙族","鄂伦春族","赫哲族","门巴族","珞巴族","基诺族", "其他","外国血统中国籍人士"));

	/**
	 * The constructor is public, so new ItemChooseUtil() builds a separate set of lists apart from
	 * the shared instance. initIDcardTypeDatas must keep running before anything reads
	 * idCardTypeContainEmptyDataList, because that method fills both lists.
	 */
	public ItemChooseUtil() {
		initIDcardTypeDatas();
		initSexDatas();
		initRecordTypeDatas();
		initRelationDatas();
		initNationDatas();
		initMaritalStatusDatas();
		initAccountTypeDatas();
		initSignTypeDatas();
		initserviceBagDatas();
	}
	
	public static ItemChooseUtil getInstance() {
        return instance;
    }
	
	// 证件类型
	private void initIDcardTypeDatas() {
		// Each init method clears its list before adding, so running it again rebuilds the list
		// rather than adding duplicate entries.
		idCardTypeDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		data.setNo("01");
		data.setName("居民身份证");
		idCardTypeDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("02");
		data2.setName("居民户口簿");
		idCardTypeDataList.add(data2);
		
		SingleChooseWheelData data3 = new SingleChooseWheelData();
		data3.setNo("03");
		data3.setName("护照");
		idCardTypeDataList.add(data3);
		
		SingleChooseWheelData data4 = new SingleChooseWheelData();
		data4.setNo("04");
		data4.setName("军官证");
		idCardTypeDataList.add(data4);
		
		SingleChooseWheelData data5 = new SingleChooseWheelData();
		data5.setNo("05");
		data5.setName("驾驶证");
		idCardTypeDataList.add(data5);
		
		SingleChooseWheelData data6 = new SingleChooseWheelData();
		data6.setNo("06");
		data6.setName("港澳居民来往内地通行证");
		idCardTypeDataList.add(data6);
		
		SingleChooseWheelData data7 = new SingleChooseWheelData();
		data7.setNo("07");
		data7.setName("台湾居民来往内地通行证");
		idCardTypeDataList.add(data7);
		
		SingleChooseWheelData data8 = new SingleChooseWheelData();
		data8.setNo("08");
		data8.setName("士兵证");
		idCardTypeDataList.add(data8);
		
		SingleChooseWheelData data9 = new SingleChooseWheelData();
		// The last ID type uses code "99", not "09", so codes are not a continuous sequence and
		// must be matched as exact strings.
		data9.setNo("99");
		data9.setName("其他法定有效证件");
		idCardTypeDataList.add(data9);
		
		// Runs after idCardTypeDataList is filled. addAll copies references, so both lists hold
		// the same entry objects, and a change to an entry shows in both lists.
		idCardTypeContainEmptyDataList.clear();
		SingleChooseWheelData noChoiseData = new SingleChooseWheelData();
		noChoiseData.setNo("000");
		noChoiseData.setName("不选择");
		idCardTypeContainEmptyDataList.add(noChoiseData);
		idCardTypeContainEmptyDataList.addAll(idCardTypeDataList);
	}
	
	// 性别
	private void initSexDatas() {
		sexDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		// Sex codes are "0", "1", "2" and "9". The gap before "9" is kept as given.
		data.setNo("0");
		data.setName("未知的性别");
		sexDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("1");
		data2.setName("男");
		sexDataList.add(data2);
		
		SingleChooseWheelData data3 = new SingleChooseWheelData();
		data3.setNo("2");
		data3.setName("女");
		sexDataList.add(data3);
		
		SingleChooseWheelData data4 = new SingleChooseWheelData();
		data4.setNo("9");
		data4.setName("未说明的性别");
		sexDataList.add(data4);
	}
	
	// 档案类型
	private void initRecordTypeDatas() {
		recordTypeDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		data.setNo("1");
		data.setName("个人档案");
		recordTypeDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("2");
		data2.setName("家庭档案");
		recordTypeDataList.add(data2);
		
		SingleChooseWheelData data3 = new SingleChooseWheelData();
		data3.setNo("3");
		data3.setName("所有档案");
		recordTypeDataList.add(data3);
	}
	
	// 关系（成员关系）
	private void initRelationDatas() {
		relationshipDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		// Relationship codes run "0" to "8" in list order, starting with the self or
		// head-of-household entry.
		data.setNo("0");
		data.setName("本人或户主");
		relationshipDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("1");
		data2.setName("配偶");
		relationshipDataList.add(data2);
		
		SingleChooseWheelData data3 = new SingleChooseWheelData();
		data3.setNo("2");
		data3.setName("子");
		relationshipDataList.add(data3);
		
		SingleChooseWheelData data4 = new SingleChooseWheelData();
		data4.setNo("3");
		data4.setName("女");
		relationshipDataList.add(data4);
		
		SingleChooseWheelData data5 = new SingleChooseWheelData();
		data5.setNo("4");
		data5.setName("孙子、孙女，或个孙子、外孙女");
		relationshipDataList.add(data5);
		
		SingleChooseWheelData data6 = new SingleChooseWheelData();
		data6.setNo("5");
		data6.setName("父母");
		relationshipDataList.add(data6);
		
		SingleChooseWheelData data7 = new SingleChooseWheelData();
		data7.setNo("6");
		data7.setName("祖父母或外祖父母");
		relationshipDataList.add(data7);
		
		SingleChooseWheelData data8 = new SingleChooseWheelData();
		data8.setNo("7");
		data8.setName("兄、弟、姐、妹");
		relationshipDataList.add(data8);
		
		SingleChooseWheelData data9 = new SingleChooseWheelData();
		data9.setNo("8");
		data9.setName("其他");
		relationshipDataList.add(data9);
	}
	
	// 民族
	private void initNationDatas() {
		nationDataList.clear();
		// The upper bound of 58 is fixed and must equal nationList.size(). If the list were
		// shorter, get(i-1) would throw IndexOutOfBoundsException. If it were longer, the extra
		// names would be skipped.
		for (int i = 1; i <= 58; i++) {
			SingleChooseWheelData data = new SingleChooseWheelData();
			// Pads single digits to two characters: i = 7 gives "07", and i = 12 gives "12".
			data.setNo(i < 10 ? "0" + i : i + "");
			data.setName(nationList.get(i-1));
			nationDataList.add(data);
		}
	}
	
	// 婚姻状况
	private void initMaritalStatusDatas() {
		maritalStatusDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		// Marital codes are two-digit values with gaps ("10", "20" to "23", "30", "40", "90"), and
		// they are stored exactly as written.
		data.setNo("10");
		data.setName("未婚");
		maritalStatusDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("20");
		data2.setName("已婚");
		maritalStatusDataList.add(data2);

		SingleChooseWheelData data3 = new SingleChooseWheelData();
		data3.setNo("21");
		data3.setName("初婚");
		maritalStatusDataList.add(data3);
		
		SingleChooseWheelData data4 = new SingleChooseWheelData();
		data4.setNo("22");
		data4.setName("再婚");
		maritalStatusDataList.add(data4);
		
		SingleChooseWheelData data5 = new SingleChooseWheelData();
		data5.setNo("23");
		data5.setName("复婚");
		maritalStatusDataList.add(data5);
		
		SingleChooseWheelData data6 = new SingleChooseWheelData();
		data6.setNo("30");
		data6.setName("丧偶");
		maritalStatusDataList.add(data6);
		
		SingleChooseWheelData data7 = new SingleChooseWheelData();
		data7.setNo("40");
		data7.setName("离婚");
		maritalStatusDataList.add(data7);
		
		SingleChooseWheelData data8 = new SingleChooseWheelData();
		data8.setNo("90");
		data8.setName("未说明的婚姻状况");
		maritalStatusDataList.add(data8);
	}
	
	// 户别
	private void initAccountTypeDatas() {
		accountTypeDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		data.setNo("1");
		data.setName("城镇");
		accountTypeDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("2");
		data2.setName("农村");
		accountTypeDataList.add(data2);
	}
	
	// 签约类型
	private void initSignTypeDatas() {
		signTypeDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		data.setNo("0");
		data.setName("个人签约");
		signTypeDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("1");
		data2.setName("家庭签约");
		signTypeDataList.add(data2);
	}
	
	// 服务包
	private void initserviceBagDatas() {
		serviceBagDataList.clear();
		SingleChooseWheelData data = new SingleChooseWheelData();
		data.setNo("0");
		data.setName("家庭一体化");
		serviceBagDataList.add(data);
		
		SingleChooseWheelData data2 = new SingleChooseWheelData();
		data2.setNo("1");
		data2.setName("成员定制化");
		serviceBagDataList.add(data2);
	}
	
	// 根据编号获取名字
	public String getNameByNO(List<SingleChooseWheelData> dataList, String no) {
		// A null list returns "" instead of throwing, so callers can't tell a missing list from an
		// unknown code.
		if (dataList != null) {
			String name = "";
			for (SingleChooseWheelData data : dataList) {
				// The first entry whose code equals no wins, and "" is returned when none match,
				// including when no is null. Codes repeat across lists (for example "1" means one
				// thing in sexDataList and another in recordTypeDataList), so the list passed in
				// must be the one the code came from. For example, getNameByNO(sexDataList, "2")
				// returns the third sex label.
				if (data.getNo().equals(no)) {
					name = data.getName();
					break;
				}
			}
			return name;
		} else {
			return "";
		}
	}
	
	/**
	 * dataId carries the listId given to showChooseItemPopWindow. This lets one listener serve
	 * several pickers and tell them apart.
	 */
	public interface OnChooseListener {
		public void onChooseListener(SingleChooseWheelData data, int dataId);
	}
	
	/**
	 * 显示选择项弹窗
	 * @param activity
	 * @param popWindowTitle 弹窗标题
	 * @param dataList 选择的数据
	 * @param mOnChooseListener 选中监听
	 * @param listId 列表id（标记）
	 * @param selectedNo 选中值
	 */
	public void showChooseItemPopWindow(Activity activity, String popWindowTitle, List<SingleChooseWheelData> dataList, OnChooseListener mOnChooseListener, int listId, String selectedNo) {
		// selectedNo is handed to the window together with the list and title. After the submit
		// listener is set, the window is shown at the bottom of the activity's decor view with
		// zero offsets.
		IDCardTypeWindow<SingleChooseWheelData> popWindow = new IDCardTypeWindow<SingleChooseWheelData>(activity, dataList, popWindowTitle, selectedNo);
		popWindow.setmOnSubmitClickListener(new IDCardTypeWindow.OnSubmitClickListener() {
			@Override
			public void onSubmitClick(Object selectItem) {
				// Only SingleChooseWheelData selections reach the listener. A null or other-typed
				// selection is dropped silently, and the caller is not told.
				if (selectItem instanceof SingleChooseWheelData) {
					SingleChooseWheelData item = (SingleChooseWheelData)selectItem;
					// mOnChooseListener and listId are method parameters captured by this
					// anonymous class, so they must stay effectively final in this method.
					mOnChooseListener.onChooseListener(item, listId);
				}
			}
		});
        // 显示窗口
        popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); 
	}
	
}
