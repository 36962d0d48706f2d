/*
 * Login form for single-server mode: the login button builds a ServerConnection from the entered
 * URL, login and password and runs it on TaskScheduler2. The result comes back through
 * postLoginResult, which moves it onto the main handler. Then onLoginResult updates the button
 * and, on success, turns single-server mode on, stores the server, shows the map and resets it.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.Screen;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;
import ru.com.fendania.zulumobile.ui.widget.LoginField;
import ru.com.fendania.zulumobile.ui.widget.LoginFieldListener;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

/**
 * Форма для подключения к единственному серверу
 */
@FragmentLayout(resName = "zws_single_server")
public class SingleServerFragment2 extends Fragment implements Named, LoginFieldListener, BackHandler {
	public static final String TAG = "SingleServerFragment";

	@BindView(resName = "serverInfo")
	public ServerUrlLoginPassword serverInfo;

	@BindView(resName = "checkLogin")
	public ActionProcessButton loginButton;

	@Override
	public String getName() {
		return "Single server login";
	}

	@Override
	public boolean handleBack(boolean dialogRequested) {
		// Back leaves the app entirely, finishing the GPS helper first, and reports the event as
		// handled.
		MainActivity.instance.gpsHelper.finish();
		MainActivity.instance.finish();
		return true;
	}

	@OnClick(resName = "ssCancel")
	public void onCancelClicked() {
		ZuluMobileApp.setSingleServerMode(false, true);
		MainActivity.instance.navigateToScreen(Screen.MAP);
	}

	@OnCreated
	public void bindListeners() {
		serverInfo.setListener(this);
	}

	@Override
	public void onFieldSelected(LoginField field) {
		loginButton.setProgress(0);
	}

	@OnClick(resName = "checkLogin")
	public void onLoginClicked() {
		// Button progress marks the login state: 1 while running, 100 on success, -1 on failure,
		// and 0 whenever a field is selected.
		loginButton.setProgress(1);
		ServerConnection loginRequest = new ServerConnection(serverInfo.getUrl(), serverInfo.getLogin(), serverInfo.getPassword());
		TaskScheduler2.INSTANCE.execute(loginRequest, this::postLoginResult);
	}

	public final void onLoginResult(boolean success, MapPoint baseUrl) {
		if (success) {
			loginButton.setProgress(100);
			ZuluMobileApp.setSingleServerMode(true, true);
			ZuluMobileApp.setSingleServer(baseUrl);
			MainActivity.instance.navigateToScreen(Screen.MAP);
			ZuluMobileApp.MC.resetMap();
		} else {
			loginButton.setProgress(-1);
		}
	}

	public final void postLoginResult(boolean success, MapPoint baseUrl) {
		TokenizedMainHandler.post(() -> onLoginResult(success, baseUrl));
	}
}
