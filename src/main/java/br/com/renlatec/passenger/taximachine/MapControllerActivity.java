/*
 * Base activity that hosts a Google Map and leaves screen-specific behaviour to subclasses through
 * empty hooks such as setContentView, refreshLocalizacao and the do*Pressed methods. onCreate
 * calls the layout hook and then looks up views; onResume asks for the map asynchronously, starts
 * location retrieval and refreshes. When the map arrives, onMapReady styles it, centres it on the
 * saved origin or the last known fix, and then sets gestures and zoom. GPS fixes are posted to the
 * main handler and passed to refreshLocalizacao. Map padding is derived from the bottom sheet, the
 * updating banner and the navbar size, and the GPS button's margin follows the bottom padding.
 * Marker and polyline animations use each object's tag to cancel older runs.
 */
package br.com.renlatec.passenger.taximachine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import br.com.renlatec.passenger.taximachine.gps.GPSDataObj;
import br.com.renlatec.passenger.taximachine.gps.ICallbackLocalization;
import br.com.renlatec.passenger.taximachine.mapa.LatLngInterpolator;
import br.com.renlatec.passenger.taximachine.obj.GCM.MessageController;
import br.com.renlatec.passenger.taximachine.obj.enumerator.StatusMainButtonEnum;
import br.com.renlatec.passenger.taximachine.obj.telas.EnderecoObj;
import br.com.renlatec.passenger.taximachine.util.CheckApp;
import br.com.renlatec.passenger.taximachine.util.CrashUtil;
import br.com.renlatec.passenger.taximachine.util.ISimpleCallback;
import br.com.renlatec.passenger.taximachine.util.LocationGooglePlayRetriever;
import br.com.renlatec.passenger.taximachine.util.ManagerUtil;
import br.com.renlatec.passenger.taximachine.util.ModalBottomSheet;
import br.com.renlatec.passenger.taximachine.util.Util;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class MapControllerActivity extends BaseFragmentActivity 
		implements ViewTreeObserver.OnGlobalLayoutListener, ICallbackLocalization, OnMapReadyCallback {

	/**
	 * Raw pixels passed to GoogleMap.setPadding on both the left and right sides.
	 */
	protected static final int MAP_HORIZONTAL_PADDING = 5;

	public static final long REPEAT_WAIT_LOCATION = 25000;

	protected LocationGooglePlayRetriever locRet;

	protected Handler handler;

	private SupportMapFragment mapViewFragment;
	private GoogleMap mapController;
	private UiSettings ui;

	/**
	 * Previous GPS measurement, used by measurementTaken to spot a repeated coordinate.
	 */
	private GPSDataObj ultimoGPSObj;
	/**
	 * Set after the first onGlobalLayout so the layout-driven padding pass runs once; this class
	 * never clears it.
	 */
	protected boolean hitted = false;
	/**
	 * Cleared at the start of every onResume; this class never sets it.
	 */
	protected boolean firstRefreshLocationDone = false;

	/**
	 * Passed to setUpLocationRetriever on each resume; when false, no retrieval starts and no
	 * permission check is made.
	 */
	protected boolean needGPS = true;

	/**
	 * Set when the GPS settings dialog (request 1001) is cancelled, which keeps
	 * setUpLocationRetriever from showing that dialog again.
	 */
	protected boolean ignoreOnResumeGPSDialog = false;

	protected ViewGroup mapRelativeLayout;

	protected RelativeLayout layMensagem;

	protected ImageView imgHistorico;

    protected ImageView imgFavoritos;
	
	protected ImageView imgConfig;

    protected ImageView imgNovaMensagem;

    protected MessageController mc;

	protected boolean permissaoGPS = false;

	protected boolean hasMovedMap = false;

	/**
	 * Zoom level applied by setupDefaultCamera after the map is ready.
	 */
	public int DEFAULT_INITIAL_ZOOM = 15;

	/**
	 * Last padding values handed to updateMapPadding(int, int). They are stored only while a map
	 * exists.
	 */
	public int mapTopPadding = 0;

	public int mapBottomPadding = 0;

	public BottomSheetDialog dialogAvisoGps;

	protected StatusMainButtonEnum statusMainButton;

	/**
	 * Dim overlay that is visible whenever the bottom sheet is not collapsed; tapping it collapses
	 * the sheet.
	 */
	private ConstraintLayout clTelaEscura;

	private RelativeLayout layGps;

	/**
	 * Looked up lazily in updateMapPadding; while it is null, that method also creates
	 * bottomSheetBehavior and registers the callback.
	 */
	private FrameLayout layBottomSheet;

	protected CoordinatorLayout coordBottomSheet;
	protected BottomSheetBehavior bottomSheetBehavior;

	private ConstraintLayout clBottomSheet;
	private View layAtualizando;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout hook runs before inicializarView, so findViewById can find the views that the
		// subclass inflated.
		ManagerUtil.verificarPermissaoNotificacao(this, true);

		setContentView();

		handler = new Handler();

		locRet = LocationGooglePlayRetriever.getInstance(this);

		inicializarView();
	}

	/**
	 * Changes only the zoom and keeps the centre chosen in onMapReady. If the first moveCamera
	 * throws, the maps library is initialized and the call is retried once; a second failure
	 * propagates.
	 */
	public void setupDefaultCamera(boolean startingNavigation) {
		try {
			mapController.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_INITIAL_ZOOM));
		} catch (Exception e) {
			MapsInitializer.initialize(this);
			mapController.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_INITIAL_ZOOM));
		}

		// Returning true consumes every marker tap, so the map's default centring and info window
		// never occur.
		mapController.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				return true;
			}
		});
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Assigned first because the padding methods and hasGoogleMapController test this field
		// for null.
		mapController = googleMap;

		// A style that fails to parse or is missing is only logged, and the map keeps its default
		// look.
		try {
			boolean success = mapController.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_map_style));
			if (!success) {
				CrashUtil.logException(new Exception("Erro ao fazer o parsing da estilização do mapa"));
			}
		} catch (Resources.NotFoundException e) {
			CrashUtil.logException(new Exception("Não foi encontrado o arquivo de estilização do mapa: " + e));
		}

		if (locRet != null) {
			LatLng lastKnowLatLng = null;

			// A valid saved origin address takes precedence over the device's last known location.
			// If neither exists, the camera stays where the library put it.
			if (!Util.invalidPosition(EnderecoObj.getInstanceOrigem())) {
				lastKnowLatLng = EnderecoObj.getInstanceOrigem().getLatLng();

			} else {
				Location lastKnownLocation = locRet.getCurrentLocation();

				if (lastKnownLocation != null) {
					lastKnowLatLng = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
				}
			}

			if (lastKnowLatLng != null) {
				this.mapController.moveCamera(CameraUpdateFactory.newLatLng(lastKnowLatLng));
			}
		}

		// inicializarMapa must run before setupDefaultCamera so that ui exists before any gesture
		// method is called.
		inicializarMapa();
		setupDefaultCamera(false);
	}

	protected boolean hasGoogleMapController() {
		return mapController != null;
	}

	protected GoogleMap getGoogleMapController() {
		return mapController;
	}

	protected void inicializarMapa() {
		Util.log("INICIALIZANDO MAPA ------------ ");
		// disabledGesture and enabledGesture depend on ui, which is assigned only here, once the
		// map is ready.
		ui = mapController.getUiSettings();

		mapController.setMaxZoomPreference(19);

		enabledGesture();
	}

	protected void disabledGesture() {
		ui.setAllGesturesEnabled(false);
	}

	/**
	 * Leaves zoom, scroll and rotate gestures on, but turns off tilt and the built-in zoom,
	 * my-location and toolbar buttons.
	 */
	protected void enabledGesture() {
		ui.setZoomControlsEnabled(false);
		ui.setZoomGesturesEnabled(true);
		ui.setTiltGesturesEnabled(false);
		ui.setScrollGesturesEnabled(true);
		ui.setRotateGesturesEnabled(true);

		//desabilitando os botões padrões
		ui.setMyLocationButtonEnabled(false);
		ui.setMapToolbarEnabled(false);
	}

	protected void setContentView() {
	}

	/**
	 * Each view is optional: a click listener is attached only if the subclass layout contains
	 * that id.
	 */
	protected void inicializarView() {
		imgConfig = findViewById(R.id.imgHeaderMenu);

		if (imgConfig != null) {
			imgConfig.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doConfigPressed();
				}
			});
		}

		imgHistorico = findViewById(R.id.imgHistorico);

		if (imgHistorico != null) {
			imgHistorico.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doHistoricoPressed();
				}
			});
		}

		imgFavoritos = findViewById(R.id.imgFavoritos);

		if (imgFavoritos != null) {
			imgFavoritos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doFavoritosPressed();
				}
			});
		}

		layMensagem = findViewById(R.id.layHeaderMensagem);

		if (layMensagem != null) {
			layMensagem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doConversasPressed();
				}
			});
		}

        imgNovaMensagem = findViewById(R.id.imgNovaMensagem);

        this.mapRelativeLayout = findViewById(R.id.map_relative_layout);

		clTelaEscura = findViewById(R.id.clTelaEscura);

		if (clTelaEscura != null) {
			clTelaEscura.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// bottomSheetBehavior is created lazily in updateMapPadding, so a tap before
					// the first padding pass does nothing.
					if (bottomSheetBehavior != null) {
						bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
						clTelaEscura.setVisibility(View.GONE);
					}
				}
			});
		}

		layGps = findViewById(R.id.layGps);

		coordBottomSheet = findViewById(R.id.coordBottomSheet);
	}

	@Override
	public void measurementTaken(final GPSDataObj dataObj, final boolean isNewLocation) {
		// Posting moves the work onto the handler's thread, the one that ran onCreate, because
		// view and map calls happen there. Example: if two fixes arrive at the same LatLng, the
		// second is refreshed with false even when isNewLocation is true. ultimoGPSObj still holds
		// the previous fix while refreshLocalizacao runs.
		handler.post(new Runnable() {
			public void run() {
				boolean newLocation = isNewLocation;

				if (ultimoGPSObj != null && ultimoGPSObj.getLatLng().equals(dataObj.getLatLng())) {
					newLocation = false;
				}

				refreshLocalizacao(newLocation);

				ultimoGPSObj = dataObj;
			}
		});
	}

	@Override
	public void measurementError(ConnectionResult error) {
	}

	protected void createGpsDisabledAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.gps_desligado).setTitle(R.string.aviso).setCancelable(true)
				.setIcon(android.R.drawable.ic_dialog_alert);

		// OK closes the dialog and also finishes the activity; dismissing the dialog with back
		// leaves the activity open.
		builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void refreshLocalizacao(boolean repopulate) {
	}

	@Override
	public void onResume() {
		// getMapAsync is asynchronous, so the refreshLocalizacao(true) below can run before
		// onMapReady; subclasses check hasGoogleMapController.
		firstRefreshLocationDone = false;

		super.onResume();

        CheckApp.setRunning(true);

        if (mc == null) {
            mc = MessageController.getInstance(this);
        }

		setUpMapIfNeeded();

		setUpLocationRetriever(needGPS);

		refreshLocalizacao(true);
	}

	@Override
	public void onPause() {
		super.onPause();

        CheckApp.setRunning(false);

		// onResume starts the retrieval again
		if (locRet != null) {
			locRet.stopRetrieval();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onGlobalLayout() {
		if (hitted) {
			return;
		}

		updateMapPadding(0);

		hitted = true;
	}

	/**
	 * If permission is missing and the stored denial flag is false, this method does nothing, and
	 * another part of the app must ask for permission.
	 */
	private void setUpLocationRetriever(boolean needGPS) {
		if (locRet == null) {
			locRet = LocationGooglePlayRetriever.getInstance(this);
		}

		if (needGPS) {
			if (Util.hasLocationPermission(this, false)) {
				permissaoGPS = true;

				locRet.startRetrieval(this, this);

				// When GPS is off, locRet shows a settings dialog with request code 1001, which
				// onActivityResult handles. Otherwise the display refreshes without repopulating.
				if (!locRet.checkGPSActive(false, this) && !ignoreOnResumeGPSDialog) {
					locRet.showDialog(this, 1001);

				} else {
					refreshLocalizacao(false);
				}
			} else {
				// The denial flag is written by onRequestPermissionsResult and read here on a
				// later resume.
				SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
				boolean isPermissionDeniedByUser = sharedPreferences.getBoolean("PERMISSION_DENIED_BY_USER", false);

				if (isPermissionDeniedByUser) {
					onLocationPermissionDenied();
				}
			}
		}
	}

	private void setUpMapIfNeeded() {
		// After onMapReady has stored the map, later resumes skip the fragment lookup.
		if (mapController == null) {
			mapViewFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
			
			if (mapViewFragment != null) {
				mapViewFragment.getMapAsync(this);
			}
		}
	}

	protected void onLocationPermissionDenied() {
		permissaoGPS = false;
	}

	public void updateMapPadding(int defaultBottomPadding) {
		// Posted so that view heights are read after pending layout. Bottom padding priority: a
		// visible coordinator sheet gives its peek height, then the bottom sheet layout's height,
		// then the argument. Example: peek 300 px, banner hidden, navbar dimension 168 px → top
		// 168, bottom 300.
		handler.post(() -> {
            int bottomPadding = defaultBottomPadding;

            if (layBottomSheet == null) {
                layBottomSheet = findViewById(R.id.layBottomSheet);
                clBottomSheet = findViewById(R.id.clBottomSheet);
                bottomSheetBehavior = BottomSheetBehavior.from(clBottomSheet);
                bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
            }

            if (layAtualizando == null) {
                layAtualizando = findViewById(R.id.layAtualizando);
            }

            if (coordBottomSheet != null && coordBottomSheet.getVisibility() == View.VISIBLE) {
                bottomPadding = bottomSheetBehavior.getPeekHeight();

            } else if (layBottomSheet != null) {
                bottomPadding = layBottomSheet.getHeight();
            }

            int topPadding = 0;

            if (layAtualizando != null && layAtualizando.getVisibility() == View.VISIBLE) {
                topPadding = layAtualizando.getHeight();
            }

            // setando margin dinâmico na parte superior do mapa
            topPadding += (int) getResources().getDimension(R.dimen.navbar_size);

            int finalTopPadding = topPadding;
            int finalBottomPadding = bottomPadding;
            // The final padding is posted once more and applied by the two-argument overload.
            handler.post(() -> updateMapPadding(finalTopPadding, finalBottomPadding));
        });
	}

	/**
	 * Does nothing until the map is ready. The fields update at once, but setPadding runs later on
	 * the handler.
	 */
	public void updateMapPadding(int topPadding, int bottomPadding) {
		if (mapController != null) {
			handler.post(() -> {
                mapController.setPadding(MAP_HORIZONTAL_PADDING, topPadding, MAP_HORIZONTAL_PADDING, bottomPadding);

                if (layGps != null) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layGps.getLayoutParams();
                    int margin = (int) getResources().getDimension(R.dimen.dimen_12dp);
                    // The GPS button stays 12dp above the padded area. Example: at density 3, 36 +
                    // 300 = 336 px bottom margin.
                    params.bottomMargin = margin + bottomPadding;
                    layGps.setLayoutParams(params);
                }
            });

			mapTopPadding = topPadding;
			mapBottomPadding = bottomPadding;
		}
	}

	/**
	 * Unlike updateMapPadding, this sets zero horizontal and bottom map padding and applies
	 * topMargin as map padding, not as a view margin.
	 */
	public void updateMapMargin(int topMargin, int bottomMargin) {
		if (mapController != null) {
			mapController.setPadding(0, topMargin, 0, 0);
		}

		// Fresh params replace the container's existing ones, so any earlier RelativeLayout rules
		// or margins are dropped.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = bottomMargin;
		params.topMargin = 0;
		params.leftMargin = 0;
		params.rightMargin = 0;

		mapRelativeLayout.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED sets the flag that stops the GPS dialog from being shown again on later
		// resumes, since the flag is never reset here.
		if ((requestCode == 1001) && (resultCode == RESULT_CANCELED)) {
			ignoreOnResumeGPSDialog = true;
		}
	}

	/**
	 * Collapsed hides the overlay and raises the GPS button 5dp, converted to pixels by the screen
	 * density. Every other state, including dragging and settling, shows the overlay and flattens
	 * the button.
	 */
	BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
		@Override
		public void onStateChanged(View bottomSheet, int newState) {
			if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
				clTelaEscura.setVisibility(View.GONE);
				layGps.setElevation(5 * getResources().getDisplayMetrics().density);
			} else {
				clTelaEscura.setVisibility(View.VISIBLE);
				layGps.setElevation(0);
			}
		}

		@Override
		public void onSlide(View bottomSheet, float slideOffset) {
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == Util.PERMISSAO_LOCALIZACAO_REQUEST) {

			SharedPreferences sharedPreferences = getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);

			// An empty result array is treated as a denial. A grant needs both of the first two
			// results to be granted; with only one entry, that also counts as a denial.
			if (grantResults.length > 0) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					permissaoGPS = true;
					// Clearing or setting this flag decides whether setUpLocationRetriever calls
					// onLocationPermissionDenied on the next resume.
					sharedPreferences.edit().putBoolean("PERMISSION_DENIED_BY_USER", false).apply();

					refreshLocalizacao(true);
				} else {
					permissaoGPS = false;
					sharedPreferences.edit().putBoolean("PERMISSION_DENIED_BY_USER", true).apply();

					exibirModalErroGps();
				}

			} else {
				sharedPreferences.edit().putBoolean("PERMISSION_DENIED_BY_USER", true).apply();

				exibirModalErroGps();
			}
		}
	}

	private void exibirModalErroGps() {
		// The positive button opens the app's settings page. The "not now" button has no action
		// and only closes the modal.
		dialogAvisoGps = ModalBottomSheet.show(this,
               getString(R.string.habilitarAcessoGps),
               getString(R.string.descricaoHabilitarGpsPermissoes),
               null,
               0, 0,
               getString(R.string.abrirPermissoes),
               this::abrirDetalhesDoApp,
               getString(R.string.agoraNao),
               null,
               true, null);
	}

	/**
	 * Request 2508 is not handled in onActivityResult. Returning from settings resumes the
	 * activity, and onResume checks the permission again.
	 */
	private void abrirDetalhesDoApp() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);

		startActivityForResult(intent, 2508);
	}

	/**
	 * Empty defaults that subclasses override to handle button taps.
	 */
	protected void doMainButtonPressed() {
	}

	protected void doCalculadoraPressed() {
	}

	protected void doHistoricoPressed() {
	}

	protected void doFavoritosPressed() {
	}

	protected void doConfigPressed() {
	}

	protected void doConversasPressed() {
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	/**
	 * Runs on a local Handler tied to the caller's looper, which shadows the field. Each frame
	 * uses float division, so elapsed / durationInMs gives a fraction. Example: 250 ms into 500 ms
	 * gives progress 0.5, which the accelerate-decelerate curve maps to 0.5.
	 */
	public void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator,
	final float durationInMs, ISimpleCallback<LatLng> onInterpolado) {
		final LatLng startPosition = marker.getPosition();
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final Interpolator interpolator = new AccelerateDecelerateInterpolator();

		// When there is nothing to move, the method returns before the tag is replaced, so an
		// animation already running on this marker continues.
		if (startPosition.equals(finalPosition)) {
			return;
		}

		marker.setTag(new Runnable() {

			float interpolated, progress;
			long elapsed;

			public void run() {
				// Starting a new animation replaces the tag, so an older runnable fails this check
				// and stops posting frames.
				if (marker.getTag() == this) {
					elapsed = SystemClock.uptimeMillis() - start;
					// Progress is elapsed time over duration, capped at 1 so the last frame lands
					// exactly on the final position.
					progress = Math.min(1, elapsed / durationInMs);
					interpolated = interpolator.getInterpolation(progress);

					LatLng updated = latLngInterpolator.interpolate(interpolated, startPosition, finalPosition);
					marker.setPosition(updated);

					if (onInterpolado != null) {
						onInterpolado.callback(updated);
					}

					// Frames repeat every 10 ms until progress reaches 1; that frame is the last one
					// drawn.
					if (progress < 1) {
						handler.postDelayed(this, 10);
					}
				}
			}
		});

		handler.post((Runnable) marker.getTag());
	}

	/**
	 * Moves only the first point of the polyline, in place, from its current value toward
	 * finalPosition. pontos must be non-empty and allow set(0, ...).
	 */
	public void animarPolyline(final Polyline polyline, final List<LatLng> pontos, final LatLng finalPosition,
			final LatLngInterpolator latLngInterpolator, final float durationInMs) {
		final LatLng startPosition = pontos.get(0);
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		final Interpolator interpolator = new AccelerateDecelerateInterpolator();

		polyline.setTag(new Runnable() {

			float interpolated, progress;
			long elapsed;

			public void run() {
				// This uses the same tag check as the marker animation, so a newer call on this
				// polyline ends the older one.
				if (polyline.getTag() == this) {
					elapsed = SystemClock.uptimeMillis() - start;
					progress = Math.min(1, elapsed / durationInMs);
					interpolated = interpolator.getInterpolation(progress);

					pontos.set(0, latLngInterpolator.interpolate(interpolated, startPosition, finalPosition));
					polyline.setPoints(pontos);

					if (progress < 1) {
						handler.postDelayed(this, 10);
					}
				}
			}
		});
		handler.post((Runnable) polyline.getTag());
	}
}
