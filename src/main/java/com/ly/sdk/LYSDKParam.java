/*
 * Fetches named configuration values from the LY server for the current channel and hands them
 * back through a callback. getParam starts a GetParamTask, which shows a progress dialog and sends
 * a signed GET request off the main thread. Back on the main thread it parses the reply into a map
 * from each requested name to its value. Failure paths give the callback null rather than a
 * partial map.
 */
package com.ly.sdk;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;

import com.ly.sdk.log.Log;
import com.torrevan.baselib.utils.MD5Utils;
import com.ly.sdk.utils.GUtils;
import com.ly.sdk.utils.LYHttpUtils;
import com.ly.sdk.verify.LYProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LYSDKParam {
	
	private static LYSDKParam instance;

	/**
	 * Created on the first call and reused by every later call.
	 */
	public static LYSDKParam getInstance() {
		if (instance == null)
			instance = new LYSDKParam();
		return instance;
	}
	
	
	private LYSDKParam(){
		
	}
	
	/**
	 * 从服务器端获取配置参数
	 * @param param  需要获取的参数列表
	 * @param paramsContent 获取结果的回调
	 */
	public void getParam(String[] param , IParamsContent paramsContent){
		GetParamTask getParamTask = new GetParamTask(paramsContent);
		// From Honeycomb on, the thread pool executor lets this task run alongside other
		// AsyncTasks instead of waiting behind them on the default serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getParamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
		} else {
			getParamTask.execute(param);
		}
	}
	
	
	public interface IParamsContent{
		public void getParamsContent(Map<String , String> paramsContent);
	}
	
	
	class GetParamTask extends AsyncTask<String, Void, String> {
		
		private IParamsContent paramsContent=null;
		
		public GetParamTask(IParamsContent paramsCall){
			this.paramsContent=paramsCall;
		}
		
		private Dialog processTip;
		private String[] paramNames;
		
		@Override
		protected void onPreExecute() {
			processTip = SDKTools.showProgressTip(LYSDK.getInstance().getContext(), "正在获取，请稍后...", SDKTools.WattingDailogType.LOGIN_AUTH);
		}

		@Override
		protected String doInBackground(String... params) {
			paramNames=params;
			// A null or empty name list sends no request and returns null, which onPostExecute
			// turns into a null callback.
			if(params==null || params.length ==0){
				return null;
			}

			try {
				Log.d("LYSDK", "begin get initparam from lyserver");
				Map<String, String> map = new HashMap<String, String>();
				map.put("channelID", (LYSDK.getInstance().getCurrChannel()+""));
				StringBuilder sb=new StringBuilder();
				sb.append("channelID=").append(LYSDK.getInstance().getCurrChannel());
				for(int i=0;i<paramNames.length;i++){
					map.put("params"+i, paramNames[i]);
					sb.append("params"+i+"=").append(paramNames[i]);
				}
				// The signature input is the query pairs joined with no separators, with the app
				// key appended, then MD5-hashed and lowercased. For channel 5 and names ["a","b"]
				// it hashes "channelID=5params0=aparams1=b" followed by the key.
				sb.append(LYSDK.getInstance().getAppKey());
				
				String sign = MD5Utils.md5(sb.toString()).toLowerCase();
				map.put("sign", sign);

				String url = LYProxy.getLYServerUrl() + "/user/getInitPara";
				return LYHttpUtils.httpGet(url, map);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return "";
		}

		@Override
		protected void onPostExecute(final String result) {

			if (processTip.isShowing())
				SDKTools.hideProgressTip(processTip);

			if (result == null || result.trim().length() <= 0) {
				paramsContent.getParamsContent(null);
				return;
			}

			try {
				JSONObject jsonObj = new JSONObject(result);
				int state = jsonObj.getInt("state");
				if (state == 1) {
					Log.d("LYSDK", "get initparam success");
					JSONObject paramJson=new JSONObject(jsonObj.getString("param"));
					
					Map<String , String> resultMap=new HashMap<String, String>();
					// Each requested name must appear in the param object. One missing key makes
					// getString throw, and the catch below replaces the whole result with null.
					for(int i=0;i<paramNames.length;i++){
						resultMap.put(paramNames[i], paramJson.getString(paramNames[i]));
					}
					
					paramsContent.getParamsContent(resultMap);
					
				} else {
					GUtils.toastMsg("state: " + state + "  data: "
							+ jsonObj.optString("data"));
					Log.d("LYSDK", "get initparam failed. the state is " + state);
					
					paramsContent.getParamsContent(null);
				}
			} catch (Exception e) {
				paramsContent.getParamsContent(null);
			}
		}
	}
	
}
