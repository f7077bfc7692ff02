/*
 * Shows and edits a device's timed arm/disarm schedule, exchanging XML requests and replies with
 * the device through NetManage. At startup it either fetches the area list and then area 1's
 * schedule (when DeviceUtil.checkIs59 holds for the device type) or fetches the schedule directly.
 * Replies reach m_handler, which routes each one by the last label of the reply. Schedule pages
 * are read by Offset and Total into m_listStructXmlParam, which backs the list. Tapping a row
 * opens a chain of dialogs and then sends a SetArmTimer request; m_bIsNew, taken from the last
 * schedule reply, picks which format is shown and sent.
 */
package com.activity.defense;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.AdapterXmlParam;
import com.bean.AreaInfo;
import com.ndk.manage.NetManage;
import com.sdxingbaoquan.R;
import com.tech.struct.StructDocument;
import com.tech.struct.StructMuxList;
import com.tech.struct.StructXmlParam;
import com.tech.xml.XmlDevice;
import com.util.DeviceUtil;
import com.util.WheelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SettingTimeDefenseEnActivity extends MaBaseActivity {
	private ListView m_lvSettingTimeDefense;
	private AdapterXmlParam m_simpleTextAdapter;
	/**
	 * Collects the raw row maps of every schedule page received, with the last page's Total and
	 * Offset.
	 */
	private StructMuxList m_stMuxList;
	private long m_DevType;
	private List<StructXmlParam> m_listStructXmlParam;
	/**
	 * Request parameters shared by the first schedule request and every later page request, so
	 * Week and AreaNo carry over from page to page.
	 */
	private HashMap<String, String> m_hmEditLabel;
	private WheelUtil m_wheelUtil;
	private Dialog m_dialogWin;
	private String[] m_arraySendLabel;// 发送给设备的simplepara类的key
	/**
	 * Index of the tapped row; it is also sent as Pos, the slot number, in both set requests.
	 */
	private int m_s32SelectPosition;// 选中的listview行
	/**
	 * These four values are both the device's Type codes and the item order of the type dialog, so
	 * a dialog index can be sent as the Type unchanged.
	 */
	private final int CMD_STOP = 0;
	private final int CMD_DISARM = 1;
	private final int CMD_STAY = 2;
	private final int CMD_ARM = 3;
	private String GET_NAME = "GetArmTimer";
	private String m_strSecondLabel = "Client";
	private String m_strThirdLabelSet = "SetArmTimer";
	private int m_s32SelectType; // 更新类型
	/**
	 * Set to true when a set request goes out and cleared when the SetArmTimer reply arrives;
	 * while it is true, edits change only the list.
	 */
	private boolean m_bIsSaving; // 是否正在更新数据
	/**
	 * True when the last schedule reply carried an IsNew node; it decides the time format and
	 * which dialog follows the start time.
	 */
	private boolean m_bIsNew; // 新格式
	private String m_strDevId;
	private ImageView m_ivLoading;
	private AnimationDrawable m_loadAnim;
	private List<AreaInfo> m_listArea;
	private TextView m_tvAreaName;
	/**
	 * Zero-based index into m_listArea; requests send it plus one as AreaNo.
	 */
	private int m_selectAreaNo;
	/**
	 * Registers the reply handler, wires the area label and the list, and then starts the first
	 * request for the device ID and type passed in the intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_module_list_para);
		this.setTitle(R.string.time_defensing);
		setBackButton();

		// 添加回调
		NetManage.getSingleton().registerHandler(m_handler);

		m_ivLoading = findViewById(R.id.iv_more);
		m_tvAreaName = findViewById(R.id.tv_AreaName);
		m_tvAreaName.setOnClickListener(m_onClickListener);
		m_tvAreaName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		m_ivLoading.setImageResource(android.R.color.transparent);
		m_ivLoading.setBackgroundResource(R.drawable.loading_anim);
		m_loadAnim = (AnimationDrawable) m_ivLoading.getBackground();

		// 获取设备信息
		Intent intent = getIntent();
		m_strDevId = intent.getStringExtra("IT_DEV_ID");
		m_DevType = intent.getLongExtra("IT_DEV_TYPE", 0);
		m_hmEditLabel = new HashMap<String, String>();
		m_listArea = new ArrayList<AreaInfo>();
		m_lvSettingTimeDefense = findViewById(R.id.lv_setting_system);
		m_listStructXmlParam = new ArrayList<StructXmlParam>();
		m_arraySendLabel = getResources().getStringArray(
				R.array.SetDefenseLabelEvs);
		m_stMuxList = new StructMuxList();
		m_simpleTextAdapter = new AdapterXmlParam(this, m_listStructXmlParam);
		m_lvSettingTimeDefense.setAdapter(m_simpleTextAdapter);
		// 添加item点击监听
		m_lvSettingTimeDefense.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				m_s32SelectPosition = position;
				showTimeDialog(m_listStructXmlParam.get(position).getTitle(), 1);
			}
		});

		if (DeviceUtil.checkIs59(m_DevType)) {
			findViewById(R.id.ly_area).setVisibility(View.VISIBLE);
			reqAreaList();
		} else {
			// 发送请求
			reqAreaTimeInfo();
		}
	}

	@Override
	protected void onResume() {
		// 添加回调
		NetManage.getSingleton().registerHandler(m_handler);
		super.onResume();
	}

	// 判断时间段数是否为新格式，主要判断状态有修改
	private boolean getIsNewLabel(Document document) {
		// Reports the new format only when /Root/Client/GetArmTimer/IsNew exists in the reply; if
		// the XPath fails to evaluate, this returns false.
		boolean result = false;
		XPath xPath = XPathFactory.newInstance().newXPath();

		Node node;
		try {
			node = (Node) xPath.evaluate("/Root/" + m_strSecondLabel
					+ "/" + GET_NAME + "/IsNew", document, XPathConstants.NODE);
			if (node != null) {
				result = true;
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void reqAreaList() {
		// Asks for the device's area list from offset 0; the handler's AreaList branch fills
		// m_listArea and then requests area 1's schedule.
		changeState(1);
		HashMap<String, String> hmEdit = new HashMap<String, String>();
		hmEdit.put("Offset", XmlDevice.setS32Value(0));

		byte[] sendData = XmlDevice.setSimplePara(m_strDevId, "Home",
				"AreaList",
				hmEdit,
				new String[] { "Total", "Ln",
						"Offset" });
		NetManage.getSingleton().reqTap(sendData, 41222);
	}

	private void reqNewAreaTimeInfo(int AreaNo) {
		changeState(1);
		// 组合xml进行发送
		m_hmEditLabel.put("Week", "TYP,ALL|0");
		m_hmEditLabel.put("Offset", XmlDevice.setS32Value(0));
		m_hmEditLabel.put("AreaNo", XmlDevice.setU32Value(AreaNo));

		byte[] sendData = XmlDevice.setSimpleParaOrderly(m_strDevId,
				m_strSecondLabel, GET_NAME, m_hmEditLabel, new String[] {
						"Offset", "Week", "AreaNo", "Ln", "Total" });
		NetManage.getSingleton().reqTap(sendData, 41222);
		changeState(1);
	}

	/**
	 * 发送获取布撤防配置请求
	 */
	private void reqAreaTimeInfo() {
		// Unlike reqNewAreaTimeInfo, this never writes AreaNo, so the map keeps whatever area a
		// previous request stored.
		changeState(1);
		// 组合xml进行发送
		m_hmEditLabel.put("Week", "TYP,ALL|0");
		m_hmEditLabel.put("Offset", XmlDevice.setS32Value(0));

		byte[] sendData = XmlDevice.setSimpleParaOrderly(m_strDevId,
				m_strSecondLabel, GET_NAME, m_hmEditLabel, new String[] {
						"Offset", "Week", "AreaNo", "Ln", "Total" });
		NetManage.getSingleton().reqTap(sendData, 41222);
		changeState(1);
	}

	/**
	 * 获取布撤防配置
	 * 
	 * @param document
	 */
	private void processGetDefenseTime(Document document) {
		// Turns one reply page into list rows. A null parse returns early, before any list change.
		StructMuxList stSetList = XmlDevice.parseListDataFourLabel(document,
				m_strSecondLabel, GET_NAME);
		if (stSetList == null) {
			return;
		}
		// Only the first page (Offset 0) clears the display list; later pages append to it.
		if (stSetList.getOffset() == 0) {
			m_listStructXmlParam.clear();
		}
		// 判断解析数据是哪种格式
		if (getIsNewLabel(document)) {
			m_bIsNew = true;
			// New-format rows show the start time and the arm type's text. When both keys are
			// present, the label ends up as "Type" because the second setLabel call overwrites the
			// first.
			for (int i = 0; i < stSetList.getLabelData().size(); i++) {
				HashMap<String, String> hmTimeArm = stSetList.getLabelData()
						.get(i);
				StructXmlParam structXmlParam = new StructXmlParam();
				structXmlParam
						.setType(20);
				structXmlParam
						.setTitle(getString(R.string.all_set_time));
				if (hmTimeArm.containsKey("DefStart")
						&& hmTimeArm.get("DefStart") != null) {
					structXmlParam.setContent(hmTimeArm
							.get("DefStart"));
					structXmlParam.setLabel("DefStart");
				}
				structXmlParam.setTitle2(getString(R.string.all_status_tip));
				if (hmTimeArm.containsKey("Type")
						&& hmTimeArm.get("Type") != null) {
					structXmlParam.setContent2(getXmlType(XmlDevice.getS32Value(hmTimeArm
							.get("Type"))));
					structXmlParam.setLabel("Type");
				}
				m_listStructXmlParam.add(structXmlParam);
			}
		} else {
			// Old-format rows show DefStart as the start time and DefEnd as the end time.
			for (int i = 0; i < stSetList.getLabelData().size(); i++) {
				HashMap<String, String> hmTimeArm = stSetList.getLabelData()
						.get(i);
				StructXmlParam structXmlParam = new StructXmlParam();
				structXmlParam
						.setType(20);
				structXmlParam
						.setTitle(getString(R.string.time_defense));
				if (hmTimeArm.containsKey("DefStart")
						&& hmTimeArm.get("DefStart") != null) {
					structXmlParam.setContent(hmTimeArm
							.get("DefStart"));
					structXmlParam.setLabel("DefStart");
				}
				structXmlParam.setTitle2(getString(R.string.time_undefense));
				if (hmTimeArm.containsKey("DefEnd")
						&& hmTimeArm.get("DefEnd") != null) {
					structXmlParam.setContent2(hmTimeArm
							.get("DefEnd"));
					structXmlParam.setLabel("DefEnd");
				}
				m_listStructXmlParam.add(structXmlParam);
			}
		}

		m_stMuxList.getLabelData().addAll(stSetList.getLabelData());
		m_stMuxList.setTotal(stSetList.getTotal());
		m_stMuxList.setOffset(stSetList.getOffset());

		// Example: a first page at Offset 0 with 10 rows and a Total of 25 gives a next offset of
		// 10, then 20. The page at 20 holds 5 rows, and 25 is not below 25, so the adapter is
		// refreshed only after that last page.
		int s32NextOffset = stSetList.getOffset()
				+ stSetList.getLabelData().size();
		if (s32NextOffset < stSetList.getTotal()) {
			// 发送请求
			// m_hmEditLabel keeps Week and AreaNo, so later pages come from the same area.
			m_hmEditLabel.put("Offset", XmlDevice.setS32Value(s32NextOffset));
			byte[] sendData = XmlDevice.setSimplePara(m_strDevId,
					m_strSecondLabel, GET_NAME, m_hmEditLabel);
			NetManage.getSingleton().reqTap(sendData, 41222);
			changeState(1);
		} else {
			m_simpleTextAdapter.notifyDataSetChanged();
		}
	}

	// 获取返回的布撤防类型
	private String getXmlType(int s32Type) {
		// Maps a Type code to its string-wrapped display text; any code outside 0 to 3 shows as
		// stop, the same as 0.
		switch (s32Type) {
		case CMD_STOP:
			return XmlDevice.setStrValue(getString(R.string.all_stop));
		case CMD_DISARM:
			return XmlDevice.setStrValue(getString(R.string.all_system_disarm));
		case CMD_STAY:
			return XmlDevice.setStrValue(getString(R.string.all_system_stay));
		case CMD_ARM:
			return XmlDevice.setStrValue(getString(R.string.all_system_arm));
		default:
			return XmlDevice.setStrValue(getString(R.string.all_stop));
		}
	}

	/**
	 * 显示时间选择器
	 * 
	 * @param title
	 * @param status 1 设置开始时间，2 设置结束时间
	 */
	private void showTimeDialog(String title, final int status) {
		
		// Opens an hour and minute picker preset from the selected row. A status of 1 edits the
		// start time and 2 edits the end time; the OK button then moves the chain on.
		View view = getLayoutInflater().inflate(R.layout.dialog_hour_minute,
				null);

		final TextView tv = view.findViewById(R.id.tv_channel);
		tv.setText(title);

		m_wheelUtil = new WheelUtil(view);
		StructXmlParam stParam = m_listStructXmlParam.get(m_s32SelectPosition);
		String strContent = status == 2 ? stParam.getContent2() : stParam.getContent(); // the end-time dialog opens at the end time
		// Takes the part after "|" and uses its first two colon fields. For example, "HMA,5|08:30"
		// and "HMA,5|08:30:00" both preset 8 and 30. A value without "|" would throw here.
		String strTime = strContent.split("\\|")[1];
		String arrayTime[] = strTime.split("\\:");
		int hour = Integer.parseInt(arrayTime[0]);
		int minute = Integer.parseInt(arrayTime[1]);
		m_wheelUtil.setCurrentHour(hour);
		m_wheelUtil.setCurrentMinute(minute);
		m_wheelUtil.initHourMinute();

		Button btnOk = view.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_dialogWin.dismiss();
				String strContentCfg;
				int hours = m_wheelUtil.gethours();
				int mins = m_wheelUtil.getmins();
				// For example, 7 hours and 5 minutes give "HMA,5|07:05:00" in the new format and
				// "HMA,5|07:05" in the old one.
				if (m_bIsNew) {
					strContentCfg = String.format("HMA,5|%02d:%02d:00", hours,
							mins);
				} else {
					strContentCfg = String.format("HMA,5|%02d:%02d", hours,
							mins);
				}

				if (status == 1) {
					// 设置startTime
					m_listStructXmlParam.get(m_s32SelectPosition).setContent(
							strContentCfg);
					// New format: the start time is followed by the type dialog, which does the
					// sending. Old format: it reopens this picker for the end time, and that step
					// sends.
					if (m_bIsNew) {
						// 新数据结构显示状态选择框
						showTypeDialog();
					} else {
						// 显示结束时间选择框
						showTimeDialog(m_listStructXmlParam
								.get(m_s32SelectPosition).getTitle2(), 2);
					}

				} else if (status == 2) {
					// 设置endTime
					m_listStructXmlParam.get(m_s32SelectPosition).setContent2(
							strContentCfg);
					m_simpleTextAdapter.notifyDataSetChanged();
					if (!m_bIsSaving) {
						setReqSimple("BOL|T"); // 发送请求设置时间段
					}
				}
			}
		});
		Button btnNo = view.findViewById(R.id.btn_no);
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_dialogWin.dismiss();
			}
		});
		m_dialogWin = new Dialog(this, R.style.myDialogTheme);
		m_dialogWin.setContentView(view);
		m_dialogWin.show();
	}

	/**
	 * The checked item starts at index 0 whatever area is shown. Picking item i stores i and
	 * requests the schedule with AreaNo i+1; for example, the third entry requests area 3.
	 */
	private void showAreaDialog(String[] AreaName) {
		new AlertDialog.Builder(this)
				.setSingleChoiceItems(
						AreaName,
						0,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								m_selectAreaNo = which;
								m_tvAreaName.setText(m_listArea.get(which)
										.getAreaName());
								reqNewAreaTimeInfo(which+1);
							}
						}).show();

	}

	/**
	 * 显示状态选择框
	 */
	private void showTypeDialog() {
		m_s32SelectType = 0; // the dialog opens with the first item checked
		// m_s32SelectType is reset above so that confirming without touching the list sends type
		// 0, matching the pre-checked first item. Confirming stores the type's text as the row's
		// second content and sends the new-format request.
		new AlertDialog.Builder(this)
				.setTitle(R.string.alarm_info_alarm_type)
				.setSingleChoiceItems(
						new String[] { getString(R.string.all_stop),
								getString(R.string.all_system_disarm),
								getString(R.string.all_system_stay),
								getString(R.string.all_system_arm) }, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								m_s32SelectType = which;
							}
						})
				.setPositiveButton(R.string.all_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StructXmlParam stStructXmlParam = m_listStructXmlParam
										.get(m_s32SelectPosition);
								stStructXmlParam
										.setContent2(getXmlType(m_s32SelectType));
								m_simpleTextAdapter.notifyDataSetChanged();

								if (!m_bIsSaving) {
									// 设置新时间段布撤防
									setReqNewSimple(m_s32SelectType);
								}
							}
						}).setNegativeButton(R.string.all_cancel, null).show();
	}

	/**
	 * 设置旧时间段布撤防
	 */
	protected void setReqSimple(String En) {
		// Sends the row's start and end times for slot Pos, in the key order taken from the
		// SetDefenseLabelEvs string array. En is added only for exactly "BOL|T" or "BOL|F"; any
		// other value leaves it out of the map.
		HashMap<String, String> hmEdit = new HashMap<String, String>();
		hmEdit.put("Pos", XmlDevice.setS32Value(m_s32SelectPosition)); // 时间段序号
		hmEdit.put("AreaNo", XmlDevice.setS32Value(m_selectAreaNo + 1)); // device area numbers start at 1
		hmEdit.put("DefStart", m_listStructXmlParam.get(m_s32SelectPosition)
				.getContent());
		hmEdit.put("DefEnd", m_listStructXmlParam.get(m_s32SelectPosition)
				.getContent2());
		hmEdit.put("Week", "TYP,ALL|0");
		if (En.equals("BOL|T")) {
			hmEdit.put("En", "BOL|T");
		} else if (En.equals("BOL|F")) {
			hmEdit.put("En", "BOL|F");
		}
		byte[] sendData = XmlDevice.setSimpleParaOrderly(m_strDevId,
				m_strSecondLabel, m_strThirdLabelSet, hmEdit, m_arraySendLabel);
		NetManage.getSingleton().reqTap(sendData, 41222);
		changeState(1);
		m_bIsSaving = true;
	}

	/**
	 * 设置新时间段布撤防
	 */
	protected void setReqNewSimple(int type) {
		// The new format sends a fixed DefEnd of "HMA,8|00:00:00" and carries the chosen action in
		// Type. AreaNo is added only for devices where checkIs59 holds.
		HashMap<String, String> hmEdit = new HashMap<String, String>();
		hmEdit.put("Pos", XmlDevice.setS32Value(m_s32SelectPosition)); // 时间段序号，必要项
		hmEdit.put("DefStart", m_listStructXmlParam.get(m_s32SelectPosition)
				.getContent());
		hmEdit.put("DefEnd",
				"HMA,8|00:00:00");
		if (DeviceUtil.checkIs59(m_DevType)){
			hmEdit.put("AreaNo", XmlDevice.setU32Value(m_selectAreaNo+1));
		}
		hmEdit.put("Type", XmlDevice.setS32Value(type));
		hmEdit.put("Week", "TYP,ALL|0"); // 周，必要项
		hmEdit.put("IsNew", "BOL|T"); // 新增节点，必要项
		hmEdit.put("En", "BOL|T"); // 启用，必要项

		byte[] sendData = XmlDevice.setSimpleParaOrderly(
				m_strDevId,
				m_strSecondLabel,
				m_strThirdLabelSet,
				hmEdit,
				new String[] { "Pos", "Week", "IsNew", "DefStart", "DefEnd",
						"Type", "AreaNo", "En" });

		NetManage.getSingleton().reqTap(sendData, 41222);
		changeState(1);
		m_bIsSaving = true;
	}

	View.OnClickListener m_onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_AreaName:
				// The names are built in m_listArea order, so a dialog index is also a valid index
				// into m_listArea.
				String strArea[] = new String[m_listArea.size()];
				for (int i = 0; i < m_listArea.size(); i++){
					strArea[i] = m_listArea.get(i).getAreaName();
				}
				showAreaDialog(strArea);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A state of 1 shows the loading image and starts its animation, a state of 2 stops and hides
	 * it, and any other value does nothing.
	 */
	private void changeState(int state) {
		switch (state) {
		case 1:
			m_ivLoading.setVisibility(View.VISIBLE);
			m_loadAnim.start();
			break;
		case 2:
			m_loadAnim.stop();
			m_ivLoading.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles reply messages whose what is 4660 and hides the loading image before acting on them.
	 * Returning false lets the message continue to the Handler's own handling.
	 */
	private Handler m_handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4660:
				StructDocument structDocument = (StructDocument) msg.obj;
				Document document = structDocument.getDocument();
				String[] arrayLabels = structDocument.getArrayLabels();
				// The last label names the request being answered: GetArmTimer, SetArmTimer or
				// AreaList.
				String labelThird = arrayLabels[arrayLabels.length - 1];
				changeState(2);
				if (labelThird.equals(GET_NAME)) {
					processGetDefenseTime(document);
				} else if (labelThird.equals(m_strThirdLabelSet)) {
					// Clearing the flag here lets the next confirmed edit send again.
					m_bIsSaving = false;
					XmlDevice.showXmlResultToastTips(document, arrayLabels);
				} else if ("AreaList".equals(labelThird)) {
					if (XmlDevice.parseReqIsSuccess(document, arrayLabels)) {
						m_listArea.clear();
						HashMap<String, List<?>> hmAreaLn = XmlDevice
								.parseLnList(document, arrayLabels);
						List<HashMap<String, String>> lsAreaInfo = (List<HashMap<String, String>>) hmAreaLn
								.get("Ln");
						for (int i = 0; i < lsAreaInfo.size(); i++) {
							HashMap<String, String> hmInfo = lsAreaInfo.get(i);
							AreaInfo areaInfo = new AreaInfo();
							areaInfo.setAreaNo(XmlDevice.getS32Value(hmInfo
									.get("AreaNo")));
							areaInfo.setAreaName(XmlDevice.getStrValue(hmInfo
									.get("Name")));
							m_listArea.add(areaInfo);
						}
							// This assumes the reply listed at least one area, because the first
							// entry's name is read here.
							reqNewAreaTimeInfo(1);
							m_tvAreaName.setText(m_listArea.get(0)
									.getAreaName());
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}
