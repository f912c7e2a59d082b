/*
 * Client calls for a charging service's backend: each public method builds one request, sends it
 * through WebServiceUtil, checks the reply envelope and copies reply fields into entity objects
 * such as Account, Charge, Pile or Overlay. Most methods put an "option" name, their arguments and
 * often a millisecond timestamp into a JSONObject for newPost, then require both "state" and
 * "error" in the reply. State "0" means success, "401" is thrown with the bare message "401", and
 * any other state is thrown with the server's error text. The methods that build name-value pairs
 * for post skip that envelope check and return null on a missing reply or any exception, as
 * getStopCharge also does. The class holds no fields, so calls share no state and need no set
 * order.
 */
package com.jalrera.app.webservice;

import com.jalrera.app.entity.Account;
import com.jalrera.app.entity.AnswerRuslt;
import com.jalrera.app.entity.Charge;
import com.jalrera.app.entity.ChargeRec;
import com.jalrera.app.entity.LoginInfo;
import com.jalrera.app.entity.News;
import com.jalrera.app.entity.Overlay;
import com.jalrera.app.entity.Pile;
import com.jalrera.app.entity.RegisterApp;
import com.jalrera.app.entity.TransactionRec;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: CposWebService.java
 * @Package: com.jalrera.app.webservice
 * @Description cpos服务接口
 * 
 */
public class CposWebService {
	
	/**
	 * app端用户登录
	 * 
	 * @param phone 手机号
	 * @param pwd 密码
	 * @param deviceId 设备号
	 * @param appVersion app版本
	 * @param tokenXg 推送token
	 * @return Account
	 * @throws Exception
	 */
	public Account loginApp(String phone, String pwd, String deviceId,String appVersion,
			String tokenXg) throws Exception {
		// Sends the password and device details in one JSON body; the "option" value names the
		// server operation, and deviceType is always the constant "0" whatever the caller passes.
		JSONObject param = new JSONObject();
		param.put("option", "loginApp");
		param.put("phone", phone);
		param.put("pwd", pwd);
		param.put("deviceType", "0");
		param.put("appVersion", appVersion);
		param.put("tokenXg", tokenXg);
		param.put("deviceId", deviceId);
		// A null reply and a reply missing either envelope key both fall into the same
		// communication-failure exception below, so getString on those keys cannot fail
		// afterwards.
		JSONObject result = WebServiceUtil.newPost(param);

		// The error key is required as well as state, even on success, so a success reply without
		// "error" is still reported as a network fault.
		if (result == null || !result.has("state")|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		// The message is the bare code "401" rather than server text, which lets a caller tell an
		// authorisation failure apart from other errors by comparing the message.
		if (state.equals("401")) {
			throw new Exception("401");

		} else if (!state.equals("0")) {
			// Any state other than "0" and "401" surfaces the server's own error text as the
			// exception message.
			throw new Exception(error);
		} else {
			
			// The data object is optional; without it the Account carries only state and error.
			JSONObject data = null;
			if(result.has("data")){
				data = result.getJSONObject("data");
			}
			Account account = new Account();
			// 返回参数
			if (result.has("error"))
				account.setError(result.getString("error"));
			if (result.has("state"))
				account.setState(result.getString("state"));
			// Fields are copied only when data exists and the stored state is "0"; every test
			// below uses opt, which returns null only for an absent key, so each acts like has().
			if (null != data && account.getState() != null && account.getState().equals("0")) {
				if (data.opt("uid") != null)
					account.setUid(data.getString("uid"));
				// The server's "money" value is stored through setConsume, not under a money name.
				if (data.opt("money") != null)
					account.setConsume(data.getString("money"));
				if(data.opt("carState") != null)
					account.setCarState(data.getString("carState"));
				if (data.opt("credit") != null)
					account.setCredit(data.getString("credit"));
				if(data.opt("coupon") != null)
					account.setCoupon(data.getString("coupon"));
				// The server sends the session token as "tokenApp"; it is stored as the account
				// token.
				if(data.opt("tokenApp") != null)
					account.setToken(data.getString("tokenApp"));
			}

			return account;

		}

	}

	/**
	 * 修改IC卡密码
	 * @param phone 手机号码
	 * @param cardNo 卡号
	 * @param currentPwd 原始密码
	 * @param newPwd 新密码
	 * @param token token
	 * @return
	 * @throws Exception
	 * */
	public LoginInfo updateCardPwd(String phone, String cardNo,
			String currentPwd, String newPwd, String token) throws Exception {
		// Both the current and the new card password go in the same request, along with the
		// caller's token.
		JSONObject param = new JSONObject();
		param.put("option", "updateCardPwd");
		param.put("phone", phone);
		param.put("cardNo", cardNo);
		param.put("currentPwd", currentPwd);
		param.put("newPwd", newPwd);
		param.put("token", token);
		// The timestamp is System.currentTimeMillis(), so it differs on every call; loginApp sends
		// none.
		param.put("timestamp",System.currentTimeMillis());
		
		// Same envelope rules as loginApp: a missing reply or key throws the fault message, "401"
		// throws "401", and any other non-zero state throws the server text.
		JSONObject result = WebServiceUtil.newPost(param);
		if (result == null || !result.has("state")|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");

		} else if (!state.equals("0")) {
			throw new Exception(error);
		} else {

			// Success returns only state and error; any data in the reply is ignored.
			LoginInfo loginInfo = new LoginInfo();
			if (result.has("state"))
				loginInfo.setState(result.getString("state"));
			if (result.has("error"))
				loginInfo.setError(result.getString("error"));
			
			return loginInfo;
		}
	}

	/**
	 * 充电卡登陆
	 * @param cardNo 卡号
	 * @param pwd 密码
	 * @param token
	 * @return
	 * @throws Exception
	 * */
	public LoginInfo loginOnCard(String phone, String cardNo, String pwd,
			String token) throws Exception {
		JSONObject param = new JSONObject();
		// The option string is "loginCard" even though the method is loginOnCard.
		param.put("option", "loginCard");
		param.put("phone", phone);
		param.put("cardNo", cardNo);
		param.put("pwd", pwd);
		param.put("token", token);
		param.put("timestamp",System.currentTimeMillis());
		
		// Same envelope check; after it, only a state of "0" reaches the result-building branch.
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		} else {

			LoginInfo loginInfo = new LoginInfo();
			// 返回参数
			if (result.has("state"))
				loginInfo.setState(result.getString("state"));

			if (result.has("error"))
				loginInfo.setError(result.getString("error"));
			
			// Card number and password are copied from the caller's own arguments, not from the
			// reply, and only when the reply has a data object.
			if (result.has("data")) {
				JSONObject data = result.getJSONObject("data");

				loginInfo.setCard(cardNo);
				loginInfo.setPass(pwd);

				// consume is the single value taken from data; other keys in it are ignored.
				if (data.has("consume"))
					loginInfo.setConsume(data.getString("consume"));
			}
			
			return loginInfo;
		}
	}


	/**
	 * 历史充电记录
	 * @param phone 手机号码
	 * @param pageNum
	 * @param token
	 * @return
	 * @throws Exception
	 * */
	public List<ChargeRec> chargeRec(String phone, String pageNum, String token)
			throws Exception {

		// The list is created up front, so a success reply without data, or with an empty array,
		// returns an empty list rather than null.
		List<ChargeRec> chargeList = new ArrayList<ChargeRec>();

		JSONObject param = new JSONObject();
		// The option sent is "getChgRec", while the method of that name below sends "getRechgRec".
		param.put("option", "getChgRec");
		param.put("phone", phone);
		param.put("pageNum", pageNum);
		param.put("token", token);
		param.put("timestamp",System.currentTimeMillis());
		
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		// The state test always passes here, since every non-zero state has already thrown; only
		// the presence of data matters.
		if (state.equals("0") && result.has("data")) {
			JSONArray data = result.getJSONArray("data");

			// Each array element must be a JSON object, or getJSONObject throws and the whole page
			// is lost.
			for (int i = 0; i < data.length(); i++) {
				ChargeRec charge = new ChargeRec();
				
				// Each field is copied only when its key exists; absent keys leave the ChargeRec
				// field at its default.
				if (data.getJSONObject(i).has("stationName"))
					charge.setStation(data.getJSONObject(i).getString("stationName"));
				
				if (data.getJSONObject(i).has("pileCode"))
					charge.setPile(data.getJSONObject(i).getString("pileCode"));
				
				if (data.getJSONObject(i).has("chgEndTime"))
					charge.setChgEndTime(data.getJSONObject(i).getString("chgEndTime"));
				
				if (data.getJSONObject(i).has("chgQuantity"))
					charge.setChgQuantity(data.getJSONObject(i).getString("chgQuantity"));
				
				if (data.getJSONObject(i).has("chgLength"))
					charge.setChgLength(data.getJSONObject(i).getString("chgLength"));
				
				// Money falls back to "0.00" when the key is absent or its text is "null"; for
				// example "12.50" is kept, while "null" becomes "0.00".
				if (data.getJSONObject(i).has("money") && !data.getJSONObject(i).getString("money").equals("null"))
					charge.setMoney(data.getJSONObject(i).getString("money"));
				else
					charge.setMoney("0.00");
				
				// Records are appended in the server's array order.
				chargeList.add(charge);
			}
		}
		return chargeList;
	}


	/**
	 * 充值记录
	 * @param phone 手机号码
	 * @param token
	 * @param pageNum
	 * @return
	 * @throws Exception
	 * */
	public List<TransactionRec> getChgRec(String phone, String token,
			String pageNum) throws Exception {
		JSONObject param = new JSONObject();
		// The option is "getRechgRec"; note the argument order here is phone, token, pageNum,
		// unlike chargeRec's phone, pageNum, token.
		param.put("option", "getRechgRec");
		param.put("phone", phone);
		param.put("token", token);
		param.put("pageNum", pageNum) ;
		param.put("timestamp",System.currentTimeMillis());
		
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		// Unlike chargeRec, the list exists only when data is present: an empty array gives an
		// empty list, but a missing data key falls through to null.
		if (result.has("data")) {

			List<TransactionRec> rec = new ArrayList<TransactionRec>();
			
			JSONArray infoArray = result.getJSONArray("data");

			for (int i = 0; i < infoArray.length(); i++) {
				TransactionRec trec = new TransactionRec();
				if (infoArray.getJSONObject(i).has("type"))
					trec.setType(infoArray.getJSONObject(i).getString("type"));
				if (infoArray.getJSONObject(i).has("time"))
					trec.setTime(infoArray.getJSONObject(i).getString("time"));
				if (infoArray.getJSONObject(i).has("money"))
					trec.setMoney(infoArray.getJSONObject(i).getString("money"));
				if (infoArray.getJSONObject(i).has("recNo"))
					trec.setRecNo(infoArray.getJSONObject(i).getString("recNo"));
				if (infoArray.getJSONObject(i).has("accountUid"))
					trec.setAccountUid(infoArray.getJSONObject(i).getString("accountUid"));
				// Each element becomes one TransactionRec, with any missing key left unset.
				rec.add(trec);
			}
			return rec;
		}
		
		// Reached on a success reply without data, so callers must handle null as well as an empty
		// list.
		return null;
	}


	/**
	 * 扫描二维码获取充电桩信息
	 * @param phone 手机号码
	 * @param pileCode 充电桩码
	 * @param token
	 * @return
	 * @throws Exception
	 * */
	public Pile getScanQRCode(String phone, String pileCode, String token) 
			throws Exception {
		JSONObject param = new JSONObject();
		// The Pile is created before the request; on any exception it is discarded.
		Pile pile = new Pile();
		param.put("option", "getScanQRCode");
		param.put("phone", phone);
		param.put("pileCode", pileCode);
		param.put("token", token);
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}
		
		// isGotoAuth is read without a has() check, so a success reply lacking it throws
		// JSONException instead of returning a Pile.
		String isGotoAuth = result.getString("isGotoAuth");
		
		// Envelope state, error and isGotoAuth are set even when no pile details follow.
		pile.setState(state);
		pile.setError(error);
		pile.setIsGotoAuth(isGotoAuth);
		if (result.has("data")) {
			JSONObject data = result.getJSONObject("data");
			if(data.has("pile")){
				// All eleven pile fields use unguarded getString, so one missing key makes the
				// whole call throw; note "outcurrent" is lowercase and "isFree" is stored as the
				// charge state.
				JSONObject pileStatus = data.getJSONObject("pile");
				pile.setPileCode(pileStatus.getString("pileCode"));
				pile.setPileState(pileStatus.getString("pileState"));
				pile.setPileType(pileStatus.getString("pileType"));
				pile.setStationName(pileStatus.getString("stationName"));
				pile.setMaxPower(pileStatus.getString("maxPower"));
				pile.setOutCurrent(pileStatus.getString("outcurrent"));
				pile.setShuntNum(pileStatus.getString("shuntNum"));
				pile.setElectricityPrice(pileStatus.getString("elecPrice"));
				pile.setServicePrice(pileStatus.getString("servPrice"));
				pile.setTotalPrice(pileStatus.getString("totalPrice"));
				pile.setChargeState(pileStatus.getString("isFree"));
			}
		}
		// With no data or no pile object, the returned Pile holds only state, error and
		// isGotoAuth.
		return pile;
	}


	/**
	 * APP请求充电
	 * @param phone 手机号
	 * @param pileCode 充电桩码
	 * @param token
	 * @return
	 * @throws Exception
	 * */
	public AnswerRuslt getStartCharge(String phone, String pileCode,
			String token) throws Exception {
		JSONObject param = new JSONObject();
		// The result object is filled only after the envelope check, so a failure never returns a
		// half-built result.
		AnswerRuslt ruslt = new AnswerRuslt();
		// The option sent is "getChargeStart" for a method named getStartCharge.
		param.put("option", "getChargeStart");
		param.put("phone", phone);
		param.put("pileCode", pileCode);
		param.put("token", token);
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}
		if (result.has("error"))
			ruslt.setError(result.getString("error"));
		if (result.has("state"))
			ruslt.setState(result.getString("state"));
		// Start time and order number come from the nested data object; the same orderNo key is
		// what getStopCharge and getChargeMonitor send as their order argument.
		if(result.has("data")){
			JSONObject data = result.getJSONObject("data");
			if(data.has("startChargeTime"))
				ruslt.setChargeStartTime(data.getString("startChargeTime"));
			if(data.has("orderNo"))
				ruslt.setOrderNo(data.getString("orderNo"));
		}
		return ruslt;
	}


	/**
	 * 停止充电
	 * @param phone 手机号码
	 * @param pileCode 充电桩码
	 * @param orderNo 订单号
	 * @param token
	 * @return 出错时返回null
	 * */
	public Charge getStopCharge(String phone, String pileCode, String orderNo,
			String token) {
		
		// This method throws nothing: every failure, including the fault, "401" and server-error
		// exceptions raised inside it, is caught below and turned into a null return.
		JSONObject param = new JSONObject();

		try {
			param.put("option", "getChargeStop");
			param.put("phone", phone);
			param.put("pileCode", pileCode);
			param.put("orderNo", orderNo);
			param.put("token", token);
			param.put("timestamp",System.currentTimeMillis());
			
			// Same envelope rules as the throwing methods, but the exceptions raised here never
			// leave the method.
			JSONObject result = WebServiceUtil.newPost(param);

			if (result == null || !result.has("state")
					|| !result.has("error")) {
				throw new Exception("服务器网络通信发生故障,请联系工作人员");
			}

			String state = result.getString("state");
			String error = result.getString("error");
			
			if (state.equals("401")) {
				throw new Exception("401");
			} else if (!state.equals("0")) {
				throw new Exception(error);
			}

			Charge charge = new Charge();

			if (result.has("error"))
				charge.setError(result.getString("error"));
			if (result.has("state"))
				charge.setState(result.getString("state"));
			// chgLength goes to setTime and chgTime to setChargeStartTime; data's own "state" key
			// becomes chargeState, kept apart from the envelope state.
			if (result.has("data")) {

				JSONObject obj = result.getJSONObject("data");
				if (obj.has("pileCode"))
					charge.setPileCode(obj.getString("pileCode"));
				if (obj.has("chgQuantity"))
					charge.setQuantity(obj.getString("chgQuantity"));
				if (obj.has("chgLength"))
					charge.setTime(obj.getString("chgLength"));
				if (obj.has("chgCost"))
					charge.setCost(obj.getString("chgCost"));
				if (obj.has("level"))
					charge.setLevel(obj.getString("level"));
				if (obj.has("chgTime"))
					charge.setChargeStartTime(obj.getString("chgTime"));
				if (obj.has("state"))
					charge.setChargeState(obj.getString("state"));
				// The key is spelled "endRession", matching the setter.
				if (obj.has("endRession"))
					charge.setEndRession(obj.getString("endRession"));
				if (obj.has("remainTime"))
					charge.setRemainTime(obj.getString("remainTime"));
				if(obj.has("orderNo"))
					charge.setOrderNo(obj.getString("orderNo"));
				if(obj.has("payState"))
					charge.setPayState(obj.getString("payState"));
				if(obj.has("electricityPrice"))
					charge.setElectricityPrice(obj.getString("electricityPrice"));
				if(obj.has("servicePrice"))
					charge.setServicePrice(obj.getString("servicePrice"));
			}

			// Returned on success even when data is absent; then only state and error are set.
			return charge;
		} catch (Exception e) {
			// Only a stack trace is printed, so the caller cannot tell a 401 from a network fault;
			// both give null.
			e.printStackTrace();
		}
		// Reached only after an exception has been caught.
		return null;
	}


	/**
	 * 充电状态监控
	 * @param phone 手机号码
	 * @param pileCode 充电桩码
	 * @param orderNo 订单号
	 * @param token
	 * @return
	 * @throws Exception
	 * */
	public Charge getChargeMonitor(String phone, String pileCode,
			String orderNo, String token) throws Exception {
		
		JSONObject param = new JSONObject();

		// Key order in the JSON body has no effect; pileCode and orderNo together identify the
		// session to poll.
		param.put("option", "getChargeMonitor");
		param.put("phone", phone);
		param.put("orderNo", orderNo);
		param.put("pileCode", pileCode);
		param.put("token", token);
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);
		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		// Built only on state "0", since every other state has already thrown.
		Charge charge = new Charge();
		if (result.has("error"))
			charge.setError(result.getString("error"));
		if (result.has("state"))
			charge.setState(result.getString("state"));
		if (result.has("data")) {
			JSONObject obj = result.getJSONObject("data");
			if (obj.has("pileCode"))
				charge.setPileCode(obj.getString("pileCode"));
			if (obj.has("chgQuantity"))
				charge.setQuantity(obj.getString("chgQuantity"));
			// Unlike getStopCharge, chgTime fills both setTime and setChargeStartTime here, while
			// chgLength goes to its own setChgLength; code that reads getTime must know which call
			// produced the Charge.
			if (obj.has("chgTime"))
				charge.setTime(obj.getString("chgTime"));
			if (obj.has("chgCost"))
				charge.setCost(obj.getString("chgCost"));
			if (obj.has("level"))
				charge.setLevel(obj.getString("level"));
			if (obj.has("chgTime"))
				charge.setChargeStartTime(obj.getString("chgTime"));
			if (obj.has("state"))
				charge.setChargeState(obj.getString("state"));
			if (obj.has("endRession"))
				charge.setEndRession(obj.getString("endRession"));
			if (obj.has("remainTime"))
				charge.setRemainTime(obj.getString("remainTime"));
			if (obj.has("chgLength"))
				charge.setChgLength(obj.getString("chgLength"));
			// Current and voltage are read only by this call and monitorPile.
			if(obj.has("chgCurrent"))
				charge.setChgCurrent(obj.getString("chgCurrent"));
			if(obj.has("chgVoltage"))
				charge.setChgVoltage(obj.getString("chgVoltage"));
			
		}
		return charge;
	}
	
	/**
	 * 扫码充电，启动充电
	 * @param pileCode 充电桩码
	 * @param phone 手机号码
	 * */
	public AnswerRuslt openPile(String pileCode, String phone){
		
		try {
			// This call sends form parameters through post instead of a JSON body, with no token
			// or timestamp.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("option","openPile"));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("pileCode", pileCode));
			
			// A null reply returns null; unlike the JSON-based calls there is no state or error
			// check, so every state reaches the caller inside the result.
			JSONObject result = WebServiceUtil.post(params);
			if (null == result)
				return null;

			// The caller must inspect getState itself, because a server-side refusal comes back as
			// a normal object.
			AnswerRuslt startRuslt = new AnswerRuslt();
			
			// 返回参数
			if (result.has("error"))
				startRuslt.setError(result.getString("error"));
			if (result.has("state"))
				startRuslt.setState(result.getString("state"));
			// startChargeTime is read from the top level of the reply, not from a data object as
			// in getStartCharge.
			if (result.has("startChargeTime"))
				startRuslt.setChargeStartTime(result.getString("startChargeTime"));
			
			return startRuslt;
			
		} catch (Exception e) {
			// Any exception, such as a JSON parse failure, is printed and turned into a null
			// return.
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 扫码充电，查询启动充电状态
	 * @param pileCode 充电桩码
	 * @param phone 手机号码
	 * */
	public AnswerRuslt openPileState(String pileCode, String phone) {
		
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Repeats openPile's pile and phone pair under the option "openPileState"; the reply
			// may carry an order number that openPile does not read.
			params.add(new BasicNameValuePair("option","openPileState"));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("pileCode", pileCode));
			
			// Same null-on-missing-reply handling and no state check as openPile.
			JSONObject result = WebServiceUtil.post(params);
			if (null == result)
				return null;
			
			AnswerRuslt openPileStateRuslt = new AnswerRuslt();
			
			// 返回参数
			if (result.has("error"))
				openPileStateRuslt.setError(result.getString("error"));
			if (result.has("state"))
				openPileStateRuslt.setState(result.getString("state"));
			if (result.has("startChargeTime"))
				openPileStateRuslt.setChargeStartTime(result.getString("startChargeTime"));
			// orderNo is read from the top level of the reply, with no data wrapper.
			if (result.has("orderNo"))
				openPileStateRuslt.setOrderNo(result.getString("orderNo"));
			
			return openPileStateRuslt;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 扫码充电，监控充电
	 * @param phone 手机号码
	 * @param orderNo 订单号
	 * */
	public Charge monitorPile(String phone, String orderNo){
		
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Polls by phone and order number only; no pile code is sent.
			params.add(new BasicNameValuePair("option","monitorPile"));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("orderNo", orderNo));
			
			JSONObject result = WebServiceUtil.post(params);
			if (null == result)
				return null;
			
			// State and error are copied whatever their value; non-zero states are not thrown.
			Charge monitorPile = new Charge();
			if (result.has("error"))
				monitorPile.setError(result.getString("error"));
			if (result.has("state"))
				monitorPile.setState(result.getString("state"));
			
			// Details sit under a top-level "chargeMonitor" object and map the same way as in
			// getChargeMonitor: chgTime fills both time and start time.
			if (result.has("chargeMonitor")) {
				JSONObject obj = result.getJSONObject("chargeMonitor");
				
				if (obj.has("pileCode"))
					monitorPile.setPileCode(obj.getString("pileCode"));
				if (obj.has("chgQuantity"))
					monitorPile.setQuantity(obj.getString("chgQuantity"));
				if (obj.has("chgTime"))
					monitorPile.setTime(obj.getString("chgTime"));
				if (obj.has("chgCost"))
					monitorPile.setCost(obj.getString("chgCost"));
				if (obj.has("level"))
					monitorPile.setLevel(obj.getString("level"));
				if (obj.has("chgTime"))
					monitorPile.setChargeStartTime(obj.getString("chgTime"));
				if (obj.has("state"))
					monitorPile.setChargeState(obj.getString("state"));
				if (obj.has("endRession"))
					monitorPile.setEndRession(obj.getString("endRession"));
				if (obj.has("remainTime"))
					monitorPile.setRemainTime(obj.getString("remainTime"));
				if (obj.has("chgLength"))
					monitorPile.setChgLength(obj.getString("chgLength"));
				if(obj.has("chgCurrent"))
					monitorPile.setChgCurrent(obj.getString("chgCurrent"));
				if(obj.has("chgVoltage"))
					monitorPile.setChgVoltage(obj.getString("chgVoltage"));
			}
			
			// Returned even without chargeMonitor, then holding only state and error.
			return monitorPile;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取app账户充电信息
	 * @param phone 手机号
	 * @param token 
	 * */
	public Charge getAccountChargeMonitor(String phone, String token)
			throws Exception {
		
		// Looks up the account's current charging session from phone and token alone, with no pile
		// or order.
		JSONObject param = new JSONObject();
		param.put("option", "getAccountChargeMonitor");
		param.put("phone", phone);
		param.put("token", token);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);
		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		String state = result.getString("state");
		// The error value is read only for the lookup; the result is not kept here.
		result.getString("error");

		// 只有401时抛出异常，其它状态照常返回
		if (state.equals("401")) {
			throw new Exception("401");
		}
		Charge charge = new Charge();
		if (result.has("error"))
			charge.setError(result.getString("error"));
		if (result.has("state"))
			charge.setState(result.getString("state"));
		if (result.has("data")) {
			// Details are nested two levels deep, data then pileCharMonitor; either missing leaves
			// only state and error set.
			if(result.getJSONObject("data").has("pileCharMonitor")){
				JSONObject obj = result.getJSONObject("data").getJSONObject("pileCharMonitor");
				if (obj.has("pileCode"))
					charge.setPileCode(obj.getString("pileCode"));
				if (obj.has("chgQuantity"))
					charge.setQuantity(obj.getString("chgQuantity"));
				// As in getStopCharge, chgLength fills setTime and chgTime fills the start time.
				if (obj.has("chgLength"))
					charge.setTime(obj.getString("chgLength"));
				if (obj.has("chgCost"))
					charge.setCost(obj.getString("chgCost"));
				if (obj.has("level"))
					charge.setLevel(obj.getString("level"));
				if (obj.has("chgTime"))
					charge.setChargeStartTime(obj.getString("chgTime"));
				if (obj.has("state"))
					charge.setChargeState(obj.getString("state"));
				if (obj.has("endRession"))
					charge.setEndRession(obj.getString("endRession"));
				if (obj.has("remainTime"))
					charge.setRemainTime(obj.getString("remainTime"));
				if(obj.has("orderNo"))
					charge.setOrderNo(obj.getString("orderNo"));
				if(obj.has("payState"))
					charge.setPayState(obj.getString("payState"));
				if(obj.has("electricityPrice"))
					charge.setElectricityPrice(obj.getString("electricityPrice"));
				if(obj.has("servicePrice"))
					charge.setServicePrice(obj.getString("servicePrice"));
				// stationName sits on data, beside pileCharMonitor, and is copied only when the
				// monitor object exists.
				if(result.getJSONObject("data").has("stationName")){
					charge.setStationName(result.getJSONObject("data").getString("stationName"));
				}
			}
		}
		return charge;
	}
	
	/**
	 * 扫码充电，停止充电
	 * @param pileCode 充电桩码
	 * @param phone 手机号码
	 * */
	public Charge closePile(String pileCode, String phone){
		
		try {
			// Form-parameter request like openPile; stopping is keyed by pile code and phone, not
			// by order number.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("option","closePile"));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("pileCode", pileCode));
			
			// A null reply returns null; any state, including a refusal, comes back inside the
			// Charge.
			JSONObject result = WebServiceUtil.post(params);
			if (null == result)
				return null;
			
			Charge charge = new Charge();
			
			// 返回参数
			if (result.has("error"))
				charge.setError(result.getString("error"));
			if (result.has("state"))
				charge.setState(result.getString("state"));
			
			// The session summary sits under a top-level "pileChgMonitor" object, with chgLength
			// going to setTime.
			if (result.has("pileChgMonitor")) {
				JSONObject obj = result.getJSONObject("pileChgMonitor");
				if (obj.has("pileCode"))
					charge.setPileCode(obj.getString("pileCode"));
				if (obj.has("chgQuantity"))
					charge.setQuantity(obj.getString("chgQuantity"));
				if (obj.has("chgLength"))
					charge.setTime(obj.getString("chgLength"));
				if (obj.has("chgCost"))
					charge.setCost(obj.getString("chgCost"));
				if (obj.has("level"))
					charge.setLevel(obj.getString("level"));
				if (obj.has("chgTime"))
					charge.setChargeStartTime(obj.getString("chgTime"));
				if (obj.has("state"))
					charge.setChargeState(obj.getString("state"));
				if (obj.has("endRession"))
					charge.setEndRession(obj.getString("endRession"));
				if (obj.has("remainTime"))
					charge.setRemainTime(obj.getString("remainTime"));
				if (obj.has("orderNo"))
					charge.setOrderNo(obj.getString("orderNo"));
				if (obj.has("payState"))
					charge.setPayState(obj.getString("payState"));
				if (obj.has("electricityPrice"))
					charge.setElectricityPrice(obj.getString("electricityPrice"));
				if(obj.has("servicePrice"))
					charge.setServicePrice(obj.getString("servicePrice"));
			}
			
			// Returned without pileChgMonitor too, then holding only state and error.
			return charge;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 扫码充电，停止充电，轮询查询使用
	 * @param pileCode 充电桩码
	 * @param phone 手机号码
	 * */
	public Charge closeChgPileState(String pileCode, String phone){
		
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Same request shape and reply mapping as closePile, differing only in the option
			// value, so it can be called repeatedly while the stop completes.
			params.add(new BasicNameValuePair("option","closeChgPileState"));
			params.add(new BasicNameValuePair("phone", phone));
			params.add(new BasicNameValuePair("pileCode", pileCode));
			
			JSONObject result = WebServiceUtil.post(params);
			if (null == result)
				return null;
			
			Charge charge = new Charge();
			
			// 返回参数
			if (result.has("error"))
				charge.setError(result.getString("error"));
			if (result.has("state"))
				charge.setState(result.getString("state"));
			
			// Reads the same "pileChgMonitor" object as closePile, with the same field mapping.
			if (result.has("pileChgMonitor")) {
				JSONObject obj = result.getJSONObject("pileChgMonitor");
				if (obj.has("pileCode"))
					charge.setPileCode(obj.getString("pileCode"));
				if (obj.has("chgQuantity"))
					charge.setQuantity(obj.getString("chgQuantity"));
				if (obj.has("chgLength"))
					charge.setTime(obj.getString("chgLength"));
				if (obj.has("chgCost"))
					charge.setCost(obj.getString("chgCost"));
				if (obj.has("level"))
					charge.setLevel(obj.getString("level"));
				if (obj.has("chgTime"))
					charge.setChargeStartTime(obj.getString("chgTime"));
				if (obj.has("state"))
					charge.setChargeState(obj.getString("state"));
				if (obj.has("endRession"))
					charge.setEndRession(obj.getString("endRession"));
				if (obj.has("remainTime"))
					charge.setRemainTime(obj.getString("remainTime"));
				if (obj.has("orderNo"))
					charge.setOrderNo(obj.getString("orderNo"));
				if (obj.has("payState"))
					charge.setPayState(obj.getString("payState"));
				if (obj.has("electricityPrice"))
					charge.setElectricityPrice(obj.getString("electricityPrice"));
				if(obj.has("servicePrice"))
					charge.setServicePrice(obj.getString("servicePrice"));
			}
			
			return charge;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Delegates to closeChgPileState with the same arguments, so both names send the
	 * "closeChgPileState" option and return null on any failure.
	 */
	public Charge closePileState(String pileCode, String phone){
		
		return closeChgPileState(pileCode, phone);
		
	}

	/**
	 * 获取当前用户的状态信息
	 * @param phone 手机号
	 * @param token
	 * @throws Exception
	 * */
	public Account loadAccount(String phone, String token) throws Exception {
		JSONObject param = new JSONObject();
		// Unlike most JSON calls, no timestamp is added to this request.
		param.put("option", "getAccount");
		param.put("token", token);
		param.put("phone", phone);
		JSONObject result = WebServiceUtil.newPost(param);
		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		// Built only after the state has been checked as "0".
		Account account = new Account();
		if (result.has("error"))
			account.setError(result.getString("error"));
		if (result.has("state"))
			account.setState(result.getString("state"));
		if (result.has("data")) {
			JSONObject obj = result.getJSONObject("data");
			// Each profile key is optional; "money" again goes to setConsume and "tokenApp" to the
			// token.
			if (obj.has("id"))
				account.setId(obj.getString("id"));
			
			if (obj.has("headImgUrl"))
				account.setHeadImgUrl(obj.getString("headImgUrl"));
			if (obj.has("uid"))
				account.setUid(obj.getString("uid"));
			if (obj.has("name"))
				account.setName(obj.getString("name"));
			if (obj.has("nickName"))
				account.setNickName(obj.getString("nickName"));
			if (obj.has("telphone"))
				account.setTelphone(obj.getString("telphone"));
			if(obj.has("email"))
				account.setEmail(obj.getString("email"));
			if (obj.has("deviceId"))
				account.setDeviceId(obj.getString("deviceId"));
			if (obj.has("money"))
				account.setConsume(obj.getString("money"));
			if (obj.has("loginState"))
				account.setLoginState(obj.getString("loginState"));
			if(obj.has("carState"))
				account.setCarState(obj.getString("carState"));
			// Coupon and credit are read with getInt and turned into text, so 3 becomes "3"; a
			// non-numeric value makes getInt throw and fails the whole call, whereas loginApp
			// reads them as strings.
			if(obj.has("coupon"))
				account.setCoupon(String.valueOf(obj.getInt("coupon")));
			if(obj.has("credit"))
				account.setCredit(String.valueOf(obj.getInt("credit")));
			if(obj.has("tokenApp"))
				account.setToken(obj.getString("tokenApp"));
		}
		return account;
	}


	/**
	 * 发送短信验证码
	 * @param phone 手机号码
	 * @param smsType 短信验证码类型
	 * @return AnswerRuslt
	 * @throws Exception
	 * */
	public AnswerRuslt sendSms(String phone, String smsType) throws Exception {
		JSONObject param = new JSONObject();
		// smsType is passed through unchanged; no phone or token is checked locally.
		param.put("option", "sendSms");
		param.put("phone", phone);
		param.put("smsType", smsType);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		
		String state = result.getString("state");
		String error = result.getString("error");
		
		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		AnswerRuslt ruslt = new AnswerRuslt();
		// result cannot be null here because the envelope check has already thrown for that case,
		// so this block always runs.
		if (null != result) {

			if (result.has("state"))
				ruslt.setState(result.getString("state"));
			// The verification code is read from the top level of the reply when the server
			// includes it.
			if (result.has("vcode"))
				ruslt.setVcode(result.getString("vcode"));
			if (result.has("error"))
				ruslt.setError(result.getString("error"));
			
		}
		return ruslt;
	}


	/**
	 * 校验短信验证码接口
	 * @param phone 手机号码
	 * @param smsCode 验证码
	 * @param token
	 * @throws Exception
	 * */
	public AnswerRuslt chkValidateCode(String phone, String smsCode, String token) throws Exception {
		JSONObject param = new JSONObject();
		// The option is "checkSms" for a method named chkValidateCode; the token is sent with
		// phone and code.
		param.put("option", "checkSms");
		param.put("phone",phone);
		param.put("smsCode", smsCode);
		param.put("token", token);
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		// A wrong code reaches the caller as an exception with the server's text, not as a result
		// object.
		AnswerRuslt ruslt = new AnswerRuslt();

		if (result.has("state"))
			ruslt.setState(result.getString("state"));
		if (result.has("error"))
			ruslt.setError(result.getString("error"));
		// vcode is optional in the reply and copied only if present.
		if (result.has("vcode"))
			ruslt.setVcode(result.getString("vcode"));

		return ruslt;
	}


	/**
	 * 注册
	 * @throws Exception 
	 * @param phone 手机号成
	 * @param pwd 密码
	 * @param smsCode 验证码
	 * */
	public RegisterApp registerApp(String phone, String pwd, String smsCode) throws Exception {
		JSONObject param = new JSONObject();
		// Registration sends the phone, password and SMS code together, so sendSms must have
		// produced the code first.
		param.put("option", "registerApp");
		param.put("phone",phone);
		param.put("pwd",pwd);
		param.put("smsCode", smsCode);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		
		String state = result.getString("state");
		String error = result.getString("error");
		
		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		// Only state and error are returned; no account data is read.
		RegisterApp registerApp = new RegisterApp();

		if (result.has("error"))
			registerApp.setError(result.getString("error"));
		
		if (result.has("state"))
			registerApp.setState(result.getString("state"));
		
		return registerApp;
	}


	/**
	 * 忘记密码
	 * @param phone
	 * @param pwd 密码
	 * @param token
	 * @throws Exception
	 * */
	public Account forgetPwd(String phone, String pwd, String token) throws Exception {
		JSONObject param = new JSONObject();
		// Resets the password with phone, new password and token; no current password is sent.
		param.put("option", "forgetPwd");
		param.put("phone", phone);
		param.put("pwd", pwd);
		param.put("token", token);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		
		String state = result.getString("state");
		String error = result.getString("error");
		
		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		Account data = new Account();

		if (result.has("state"))
			data.setState(result.getString("state"));
		// uid is read from the top level of the reply, not from a data object.
		if (result.has("uid"))
			data.setUid(result.getString("uid"));
		if (result.has("error"))
			data.setError(result.getString("error"));
		
		return data;
	}
	/**
	 * 退出登录
	 * @param phone 手机号呢
	 * @throws Exception
	 * */
	public Account loginOutApp(String phone) throws Exception {
		JSONObject param = new JSONObject();
		// The option is "logOutApp" and only the phone is sent, with no token.
		param.put("option", "logOutApp");
		param.put("phone", phone);
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}
		
		String state = result.getString("state");
		String error = result.getString("error");
		
		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		Account data = new Account();

		if (result.has("error"))
			data.setError(result.getString("error"));
		if (result.has("state"))
			data.setState(result.getString("state"));
		// As in forgetPwd, uid is read at the top level if present.
		if (result.has("uid"))
			data.setUid(result.getString("uid"));
		
		return data;
	}
	/**
	 * 修改账户密码
	 * @param phone 手机号
	 * @param currentPwd 当前密码
	 * @param newPwd 新密码
	 * @param token
	 * @throws Exception
	 * */
	public Account updatePwd(String phone, String currentPwd, String newPwd,
			String token) throws Exception {
		
		JSONObject param = new JSONObject();
		// The option is "updateAccountPwd", separate from the card password change in
		// updateCardPwd.
		param.put("option", "updateAccountPwd");
		param.put("phone", phone);
		param.put("currentPwd", currentPwd);
		param.put("newPwd", newPwd);
		param.put("token", token);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		// On success only state and error are returned.
		Account account = new Account();

		if (result.has("error"))
			account.setError(result.getString("error"));

		if (result.has("state"))
			account.setState(result.getString("state"));

		return account;
	}


	/**
	 * 账户信息修改
	 * @param phone 当前账户手机号
	 * @param name 修改的属性
	 * @param val 属性值
	 * @param token
	 * @throws Exception
	 * */
	public Account updateAccount(String phone, String name, String val,
			String token) throws Exception {
		
		JSONObject param = new JSONObject();
		// Changes one attribute per call: name picks the attribute and val carries its new value,
		// both passed through unchanged.
		param.put("option", "updateAccount");
		param.put("phone", phone);
		param.put("name", name);
		param.put("val", val);
		param.put("token", token);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		Account account = new Account();

		if (result.has("error"))
			account.setError(result.getString("error"));

		if (result.has("state"))
			account.setState(result.getString("state"));

		// uid is read with unguarded getString, so an "account" object without uid throws even
		// after a successful update.
		if (result.has("account")) {
			JSONObject obj = result.getJSONObject("account");
			account.setUid(obj.getString("uid"));
		}

		return account;
	}


	/**
	 * 导航
	 * @param lng
	 * @param lat
	 * @return
	 * @throws Exception
	 * */
	public List<Overlay> getNavigationStation(String lng, String lat) throws Exception {
		JSONObject param = new JSONObject();
		param.put("option", "getNavigationStation");
		param.put("lng", lng);
		param.put("lat", lat);
		
		param.put("timestamp",System.currentTimeMillis());
		// Coordinates are sent as the caller's strings, with no parsing or range check.
		JSONObject result = WebServiceUtil.newPost(param);

		// A missing reply returns null here instead of throwing, so the null test in the next
		// check never fires for this method.
		if (result == null)
			return null;

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}
		
		// A success reply without data gives an empty list.
		List<Overlay> datas = new ArrayList<Overlay>();
		
		if (result.has("data")) {
			
			JSONArray content = result.getJSONArray("data");

			for (int i = 0; i < content.length(); i++) {
				Overlay data = new Overlay();

				// Every station field is read with unguarded getString, so one missing key in any
				// element throws and discards the whole list; getMap below guards each key
				// instead.
				data.setStationId(content.getJSONObject(i).getString("id"));
				data.setCsName(content.getJSONObject(i).getString("name"));
				data.setStationType(content.getJSONObject(i).getString("stationType"));
				data.setStationModel(content.getJSONObject(i).getString("stationModel"));
				data.setCsAddress(content.getJSONObject(i).getString("address"));
				data.setTotalPrice(content.getJSONObject(i).getString("totalPrice"));
				data.setIsBusinessModel(content.getJSONObject(i).getString("isBusinessModel"));
				data.setBusinessModel(content.getJSONObject(i).getString("businessModel"));
				data.setIsParkingModel(content.getJSONObject(i).getString("isParkingModel"));
				data.setParkingCharge(content.getJSONObject(i).getString("parkingCharge"));
				data.setIsPrivate(content.getJSONObject(i).getString("isPrivate"));
				data.setIsCharge(content.getJSONObject(i).getString("isCharge"));
				data.setIsBookable(content.getJSONObject(i).getString("isBookable"));
				data.setElecPrice(content.getJSONObject(i).getString("elecPrice"));
				data.setServPrice(content.getJSONObject(i).getString("servPrice"));
				
				data.setSlowTotal(content.getJSONObject(i).getString("slowTotal"));
				data.setFastTotal(content.getJSONObject(i).getString("fastTotal"));
				data.setSlowFree(content.getJSONObject(i).getString("slowFree"));
				data.setFastFree(content.getJSONObject(i).getString("fastFree"));
				
				// Latitude and longitude are parsed with Double.valueOf, for example "31.23"
				// becomes 31.23; text that is not a number throws NumberFormatException.
				data.setLatitude(Double.valueOf(content.getJSONObject(i).getString("lat")));
				data.setLongitude(Double.valueOf(content.getJSONObject(i).getString("lng")));
				
				data.setPileCount(content.getJSONObject(i).getString("pileCount"));
				data.setPileFree(content.getJSONObject(i).getString("pileFree"));
				
				data.setDistance(content.getJSONObject(i).getString("distance"));
				
				// Stations are kept in server order; this method adds no sorting by distance.
				datas.add(data);
			}
		}
		return datas;
	}


	/**
	 * 查询地图中心点经纬度的充电站
	 * @param lng
	 * @param lat
	 * @return
	 * @throws Exception
	 * */
	public List<Overlay> getMap(String lng, String lat) throws Exception {
		JSONObject param = new JSONObject();

		// Same request as getNavigationStation apart from the option, but a missing reply throws
		// rather than returning null.
		param.put("option", "getMap");
		param.put("lng", lng);
		param.put("lat", lat);
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}
		
		List<Overlay> datas = new ArrayList<Overlay>();
		
		if (result.has("data")) {
			
			JSONArray content = result.getJSONArray("data");

			for (int i = 0; i < content.length(); i++) {
				Overlay data = new Overlay();
				// Each key is guarded, so missing fields leave Overlay defaults instead of failing
				// the list.
				if (content.getJSONObject(i).has("id"))
					data.setStationId(content.getJSONObject(i).getString("id"));
				if (content.getJSONObject(i).has("name"))
					data.setCsName(content.getJSONObject(i).getString("name"));
				if (content.getJSONObject(i).has("stationType"))
					data.setStationType(content.getJSONObject(i).getString("stationType"));
				if (content.getJSONObject(i).has("stationModel"))
					data.setStationModel(content.getJSONObject(i).getString("stationModel"));
				if (content.getJSONObject(i).has("address"))
					data.setCsAddress(content.getJSONObject(i).getString("address"));
				if (content.getJSONObject(i).has("totalPrice"))
					data.setTotalPrice(content.getJSONObject(i).getString("totalPrice"));
				if (content.getJSONObject(i).has("isBusinessModel"))
					data.setIsBusinessModel(content.getJSONObject(i).getString("isBusinessModel"));
				if (content.getJSONObject(i).has("businessModel"))
					data.setBusinessModel(content.getJSONObject(i).getString("businessModel"));
				if (content.getJSONObject(i).has("isParkingModel"))
					data.setIsParkingModel(content.getJSONObject(i).getString("isParkingModel"));
				if (content.getJSONObject(i).has("parkingCharge"))
					data.setParkingCharge(content.getJSONObject(i).getString("parkingCharge"));
				if (content.getJSONObject(i).has("isPrivate"))
					data.setIsPrivate(content.getJSONObject(i).getString("isPrivate"));
				if (content.getJSONObject(i).has("isCharge"))
					data.setIsCharge(content.getJSONObject(i).getString("isCharge"));
				if (content.getJSONObject(i).has("isBookable"))
					data.setIsBookable(content.getJSONObject(i).getString("isBookable"));
				if (content.getJSONObject(i).has("elecPrice"))
					data.setElecPrice(content.getJSONObject(i).getString("elecPrice"));
				if (content.getJSONObject(i).has("servPrice"))
					data.setServPrice(content.getJSONObject(i).getString("servPrice"));
				
				if (content.getJSONObject(i).has("slowTotal"))
					data.setSlowTotal(content.getJSONObject(i).getString("slowTotal"));
				if (content.getJSONObject(i).has("fastTotal"))
					data.setFastTotal(content.getJSONObject(i).getString("fastTotal"));
				if (content.getJSONObject(i).has("slowFree"))
					data.setSlowFree(content.getJSONObject(i).getString("slowFree"));
				if (content.getJSONObject(i).has("fastFree"))
					data.setFastFree(content.getJSONObject(i).getString("fastFree"));
				// The lat and lng keys are guarded, but present non-numeric text still throws
				// NumberFormatException from Double.valueOf.
				if (content.getJSONObject(i).has("lat"))
					data.setLatitude(Double.valueOf(content.getJSONObject(i).getString("lat")));
				if (content.getJSONObject(i).has("lng"))
					data.setLongitude(Double.valueOf(content.getJSONObject(i).getString("lng")));
				
				if (content.getJSONObject(i).has("pileCount"))
					data.setPileCount(content.getJSONObject(i).getString("pileCount"));
				if (content.getJSONObject(i).has("pileFree"))
					data.setPileFree(content.getJSONObject(i).getString("pileFree"));
				if (content.getJSONObject(i).has("distance"))
					data.setDistance(content.getJSONObject(i).getString("distance"));
				
				datas.add(data);
			}
		}
		
		// Always a list, possibly empty; this method never returns null.
		return datas;
	}



	/**
	 * 查询充电桩列表信息
	 * @param stationId 充电站ID
	 * @param pileCode 充电桩码
	 * @param state 充电桩状态
	 * @param chargeMode
	 * @param pageNum
	 * @return
	 * @throws Exception
	 * */
	public List<Pile> loadPileByStationId(String stationId, String pileCode, String state,
		String chargeMode, String pageNum) throws Exception {
		
		List<Pile> pileData = new ArrayList<Pile>();
		
		// Null filters become empty strings so each key is still sent, since org.json's put with a
		// null value removes the key; stationId and pageNum are sent unchanged.
		pileCode = pileCode == null? "" : pileCode;
		state = state == null? "" : state;
		chargeMode = chargeMode == null? "" : chargeMode;
		
		JSONObject param = new JSONObject();
		param.put("option", "getStationPile");
		param.put("stationId", stationId);
		param.put("pileCode", pileCode);
		param.put("state", state);
		param.put("chargeMode", chargeMode);
		param.put("pageNum", pageNum);
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		// Named state_ because the parameter state already holds the pile-state filter sent to the
		// server.
		String state_ = result.getString("state");
		String error = result.getString("error");

		if (state_.equals("401")) {
			throw new Exception("401");
		} else if (!state_.equals("0")) {
			throw new Exception(error);
		}

		// The list exists before the request, so a success reply without data gives an empty list.
		if(result.has("data")) {
			JSONArray infoArray = result.getJSONArray("data");
			
			for (int i=0; i<infoArray.length(); i++){
				Pile pile = new Pile();
				
				// The pile id and code arrive as "id" and "code", unlike the "pileCode" key in
				// getScanQRCode.
				if (infoArray.getJSONObject(i).has("id"))
					pile.setPileId(infoArray.getJSONObject(i).getString("id"));
				if (infoArray.getJSONObject(i).has("code"))
					pile.setPileCode(infoArray.getJSONObject(i).getString("code"));
				if (infoArray.getJSONObject(i).has("pileModel"))
					pile.setPileModel(infoArray.getJSONObject(i).getString("pileModel"));
				if (infoArray.getJSONObject(i).has("sortCode"))
					pile.setSortCode(infoArray.getJSONObject(i).getString("sortCode"));
				if (infoArray.getJSONObject(i).has("parkingCode"))
					pile.setParkingCode(infoArray.getJSONObject(i).getString("parkingCode"));
				if (infoArray.getJSONObject(i).has("pileType"))
					pile.setPileType(infoArray.getJSONObject(i).getString("pileType"));
				// Each pile's own "state" is stored with setState, the setter getScanQRCode uses
				// for the envelope state.
				if (infoArray.getJSONObject(i).has("state"))
					pile.setState(infoArray.getJSONObject(i).getString("state"));
				if (infoArray.getJSONObject(i).has("onlineState"))
					pile.setOnlineState(infoArray.getJSONObject(i).getString("onlineState"));
				if (infoArray.getJSONObject(i).has("level"))
					pile.setLevel(infoArray.getJSONObject(i).getString("level"));
				if (infoArray.getJSONObject(i).has("remainTime"))
					pile.setRemainTime(infoArray.getJSONObject(i).getString("remainTime"));
				if (infoArray.getJSONObject(i).has("chgLength"))
					pile.setChgLength(infoArray.getJSONObject(i).getString("chgLength"));
				
				pileData.add(pile);
			}
		}

		// Piles are returned in server order, one page per call as selected by pageNum.
		return pileData;
	}


	/**
	 * 获取APP公告
	 * @param pageNum
	 * @return
	 * @throws Exception
	 * */
	public List<News> getNews(String pageNum) throws Exception {
		
		JSONObject param = new JSONObject();
		// Only the page number is sent; no phone or token is needed for announcements.
		param.put("option", "getNews");
		param.put("pageNum", pageNum);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);

		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}

		List<News> newsList = new ArrayList<News>();

		if (result.has("data")) {

			JSONArray infoArray = result.getJSONArray("data");

			for (int i = 0; i < infoArray.length(); i++) {
				News data = new News();
				// All seven fields use unguarded getString, so one missing key in any item throws
				// and no list is returned; "img" is stored as the news image.
				data.setNewsId(infoArray.getJSONObject(i).getString("id"));
				data.setNewsTitle(infoArray.getJSONObject(i).getString("title"));
				data.setContent(infoArray.getJSONObject(i).getString("content"));
				data.setCreateTime(infoArray.getJSONObject(i).getString("createTime"));
				data.setWebsite(infoArray.getJSONObject(i).getString("website"));
				data.setRemark(infoArray.getJSONObject(i).getString("remark"));
				data.setNewsImage(infoArray.getJSONObject(i).getString("img"));
				newsList.add(data);
			}

		}

		// An empty list when data is absent or empty; never null.
		return newsList;
	}

	/**
	 * 版本更新
	 * @param phone 手机号码
	 * @param versionCode 版本号
	 * @param token
	 * @throws Exception 
	 * */
	public void updateAppVersion(String phone, String versionCode, String token) throws Exception {
		
		JSONObject param = new JSONObject();
		param.put("option", "updateAppVersion");
		param.put("phone", phone);
		// appType is fixed to "android" whatever device the caller runs on.
		param.put("appType", "android");
		param.put("versionCode", versionCode);
		param.put("token", token);
		
		param.put("timestamp",System.currentTimeMillis());
		JSONObject result = WebServiceUtil.newPost(param);
		
		if (result == null || !result.has("state")
				|| !result.has("error")) {
			throw new Exception("服务器网络通信发生故障,请联系工作人员");
		}

		// Nothing is returned; success is shown only by no exception being thrown, with "401" and
		// server errors raised as in the other calls.
		String state = result.getString("state");
		String error = result.getString("error");

		if (state.equals("401")) {
			throw new Exception("401");
		} else if (!state.equals("0")) {
			throw new Exception(error);
		}
	}

}
