/*
 * Holds the app's fixed dictionary values as static constants: storage folders for signed-receipt
 * photos built under external storage when the class loads, Chinese order-status labels shown to
 * users, prefixed numeric order-status codes, operation labels with their upload ids, and role
 * labels. The two static methods use a role label to decide whether the order function list is
 * shown and whether deleting an uploaded work order is allowed. Both compare by calling equals on
 * the constant, so a null or unknown role still gets a defined answer.
 */
package com.galdetor.supplier.applicaton.Dict;

import android.os.Environment;

public class DictConstant {
	 /**
     * 拍照后照片名称
     */
    public static final String CAMERA_PHOTO_SUB_PATH = "picture.jpg";
	
    /**
     * 拍照后照片路径
     */
    public static final String CAMERA_DELIVERRY_PATH =  Environment.getExternalStorageDirectory() + "/好木多/签收单/已送达/";
    
    /**
     * 照片路径  测量
     */
    public static final String CAMERA_MEASUREOK_PATH =  Environment.getExternalStorageDirectory() + "/好木多/签收单/已测量/";
    
    /**
     * 照片路径 安装
     */
    public static final String CAMERA_INSTALLOK_PATH =  Environment.getExternalStorageDirectory() + "/好木多/签收单/已安装/";
    
	/**
	 * 订单状态-全部
	 */
	public static final String Dict_OrderStatus_All = "全部";
	/**
	 * These are plain Chinese labels; unlike the ORDER_STATUS_ codes below they carry no prefix.
	 */
	public static final String Dict_OrderStatus_WaitProduce = "待生产";
	public static final String Dict_OrderStatus_WaitOutBound = "待发货";
	public static final String Dict_OrderStatus_WaitMeasure = "待测量";
	public static final String Dict_OrderStatus_WaitInstall = "待安装";
	public static final String Dict_OrderStatus_Delivering = "送货中";//已发货
	
	public static final String Dict_OrderStatus_CashOnDelivery = "拍照订单";
	
	/**
	 * 订单状态-待生产 
	 * 7203 已下单，付款完成 
	 */
	public static final String ORDER_STATUS_7203 = "@!@7203";

	/**
	 * 7209 未拍照(厂商拍照) 
	 * 7204 已拍照(用户前端拍照)
	 */
	public static final String ORDER_STATUS_7209 = "@!@7209";
	/**
	 * Each status code is the literal prefix @!@ followed by four digits, so any comparison
	 * against received data must include the prefix, not just the bare number such as 7204.
	 */
	public static final String ORDER_STATUS_7204 = "@!@7204";

	/**
	 * 待人工审核(售后订单)
	 */
	public static final String ORDER_STATUS_7212 = "@!@7212";
	/**
	 * 审核不通过(售后订单) 
	 * 审核通过(售后订单)
	 */
	public static final String ORDER_STATUS_7213 = "@!@7213";
	public static final String ORDER_STATUS_7214 = "@!@7214";

	/**
	 * 订单状态-待发货
	 */
	public static final String ORDER_STATUS_7210 = "@!@7210";

	/**
	 * 订单状态-送货中
	 */
	public static final String ORDER_STATUS_7205 = "@!@7205";
	/**
	 * Two codes, 7205 and 7218, sit under the in-delivery heading, so a check for that state has
	 * to test both.
	 */
	public static final String ORDER_STATUS_7218 = "@!@7218";
	
	/**
	 * 订单状态-待安装(含待测量)
	 */
	public static final String ORDER_STATUS_7215 = "@!@7215";
	/**
	 * 7215 and 7216 share the awaiting-install heading, which also covers awaiting measurement.
	 */
	public static final String ORDER_STATUS_7216 = "@!@7216";
	/**
	 * 订单状态-已安装
	 */
	public static final String ORDER_STATUS_7217 = "@!@7217";
	/**
	 * 7217 and 7219 both fall under the installed heading.
	 */
	public static final String ORDER_STATUS_7219 = "@!@7219";

	/**
	 * 订单状态-配送成功
	 */
	public static final String ORDER_STATUS_7206 = "@!@7206";

	/** 已送达 */
	public static final String Dict_OrderStatus_DeliverFinsh = "已送达";

	/** 已测量 */
	public static final String Dict_OrderStatus_MeasureFinish = "已测量";

	/** 已安装 */
	public static final String Dict_OrderStatus_InstallFinish = "已安装";

	/** 付款成功 */
	public static final String Dict_OrderStatus_PaySuccess = "付款成功";
	/** 生产完成 */
	public static final String Dict_OrderStatus_ProduceFinish = "生产完成";
	/**
	 * 正在生产
	 */
	public static final String Dict_OrderStatus_Producing = "正在生产";
	/** 已失效 */
	public static final String Dict_OrderStatus_Invalid = "已失效";

	/** 字典值_上传工单操作(按顺序：删除) */
	public static final String Dict_OperateType_Del = "删除";
	/** 字典值_上传工单操作(按顺序：确认付款) */
	public static final String Dict_OperateType_ConfirmPay = "确认付款";
	/** 字典值_上传工单操作(按顺序：开始配送) */
	public static final String Dict_OperateType_DeliveryStart = "开始配送";
	/** 字典值_上传工单操作(按顺序：已送达) */
	public static final String Dict_OperateType_DeliveryOk = "已送达";
	/**
	 * Upload id for the delivered operation; its label text 已送达 is the same string as the status
	 * DeliverFinsh.
	 */
	public static final String Dict_OperatorRource_DeliveryOk = "1";// 操作上传的id
	/**
	 * 字典值_上传工单操作(按顺序：跟进)
	 */
	public static final String Dict_OperateType_FollowUp = "跟进";
	/**
	 * 字典值_上传工单操作(按顺序：新增进展)
	 */
	public static final String Dict_OperateType_Progress = "新增进展";
	/** 字典值_上传工单操作(按顺序：指派下一步) */
	public static final String Dict_OperateType_Next = "指派下一步";
	/** 字典值_上传工单操作(按顺序：已测量) */
	public static final String Dict_OperateType_MeasureOk = "已测量";
	public static final String Dict_OperatorRource_MeasureOk = "2";// 操作上传的id
	/** 字典值_上传工单操作(按顺序：已安装) */
	public static final String Dict_OperateType_InstallOk = "已安装";
	public static final String Dict_OperatorRource_InstallOk = "3";// 操作上传的id
	
	/** 字典值_上传工单操作(按顺序：开始生产) */
	public static final String Dict_OperateType_FactoryStart = "开始生产";
	/**
	 * The factory ids restart at 1 and 2, the same values as the delivered and measured ids. An
	 * upload id alone therefore does not identify the operation and has to be read together with
	 * its operation label.
	 */
	public static final String Dict_OperatorRource_FactoryStart = "1";// 操作上传的id
	/** 字典值_上传工单操作(按顺序：生产完成) */
	public static final String Dict_OperateType_FactoryOk = "生产完成";
	public static final String Dict_OperatorRource_FactoryOk = "2";// 操作上传的id

	/** 字典值_上传工单 */
	public static final String[] Dict_OperateTypes = { Dict_OperateType_Del,// 删除
			Dict_OperateType_ConfirmPay,// 确认付款
			Dict_OperateType_DeliveryStart,// 开始配送
			Dict_OperateType_DeliveryOk,// 已送达
			Dict_OperateType_FollowUp,// 跟进
			Dict_OperateType_Progress,// 新增进展
			Dict_OperateType_Next,// 指派下一步
			Dict_OperateType_MeasureOk,// 已测量
			Dict_OperateType_InstallOk,// 已安装
			Dict_OperateType_FactoryStart,// 开始生产
			Dict_OperateType_FactoryOk,// 生产完成
	};

	/*** 角色---start ***/
	/** 角色类型-管理员 */
	public static final String Dict_RoleType_Admin = "管理员";
	/** 角色类型-销售 */
	public static final String Dict_RoleType_Marketer = "销售";
	/** 角色类型-客服 */
	public static final String Dict_RoleType_Services = "客服";
	/** 角色类型-木门客服 */
	public static final String Dict_RoleType_DoorServices = "木门客服";
	/** 角色类型-地板客服 */
	public static final String Dict_RoleType_FloorServices = "地板客服";
	/** 角色类型-仓库 */
	public static final String Dict_RoleType_Depot = "仓库";
	/** 角色类型-司机 */
	public static final String Dict_RoleType_Driver = "司机";
	/** 角色类型-测量 */
	public static final String Dict_RoleType_Measure = "测量";
	/** 角色类型-安装 */
	public static final String Dict_RoleType_Install = "安装";
	/** 角色类型-财务 */
	public static final String Dict_RoleType_Finance = "财务";
	/** 角色类型-工厂 */
	public static final String Dict_RoleType_Factory = "工厂";
	/** 字典值_角色类型(按顺序) */
	public static final String[] Dict_NextRoleTypes = { Dict_RoleType_Depot,// 仓库
			Dict_RoleType_Driver, // 司机
			Dict_RoleType_Measure,// 测量
			Dict_RoleType_Install,// 安装
			Dict_RoleType_Factory // 工厂
	};

	/**
	 * 是否显示功能列表
	 * 
	 * @param roleType
	 * @return
	 */
	public static boolean isOrderVisible(String roleType) {
		// True only for admin, sales, the three service roles, warehouse and finance; driver,
		// measure, install, factory, null and any other text give false.
		return Dict_RoleType_Admin.equals(roleType)
				|| Dict_RoleType_Marketer.equals(roleType)
				|| Dict_RoleType_Services.equals(roleType)
				|| Dict_RoleType_DoorServices.equals(roleType)
				|| Dict_RoleType_FloorServices.equals(roleType)
				|| Dict_RoleType_Depot.equals(roleType)
				|| Dict_RoleType_Finance.equals(roleType);
	}

	/** 当前订单上传工单，是否允许删除。 销售角色不允许删除工单 */
	public static boolean allowDeleteOrder(String roleType) {
		// Every role except sales may delete, including null or an unknown label.
		return !Dict_RoleType_Marketer.equals(roleType);
	}
}
