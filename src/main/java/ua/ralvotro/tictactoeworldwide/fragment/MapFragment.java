/*
 * Shows games from a socket server as clustered markers on a Google map, filters them by game type
 * through a carousel, and creates a new game at the device's location. The lifecycle drives
 * everything. onCreate builds the location client, onViewCreated attaches the child map and
 * carousel, onStart connects location and registers socket listeners, and onResume asks the server
 * for the games list. Socket callbacks post their view work through a Handler made in onCreate.
 * displayGames runs whenever games, map or clusterManager arrives or the filter changes. Creating
 * a game goes from the type dialog to onClick, then through the location permission and last known
 * location, and ends in a NEW_GAME emit.
 */
package ua.ralvotro.tictactoeworldwide.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.Socket;
import com.givenocode.carouselpicker.CarouselPickerFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;
import com.squareup.leakcanary.RefWatcher;

import icepick.Icepick;
import icepick.State;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import ua.ralvotro.tictactoeworldwide.MainActivity;
import ua.ralvotro.tictactoeworldwide.R;
import ua.ralvotro.tictactoeworldwide.TicTacApplication;
import ua.ralvotro.tictactoeworldwide.adapter.GameTypesAdapter;
import ua.ralvotro.tictactoeworldwide.analytics.GTMConstants;
import ua.ralvotro.tictactoeworldwide.analytics.ScreenNames;
import ua.ralvotro.tictactoeworldwide.entity.GameInfo;
import ua.ralvotro.tictactoeworldwide.fragment.dialog.GamePickerDialog;
import ua.ralvotro.tictactoeworldwide.network.API;
import ua.ralvotro.tictactoeworldwide.view.MultiDrawable;

/**
 * The fragment is its own listener for map readiness, the location client's connection, location
 * updates, cluster clicks and the game-type dialog's choice, so all these callbacks share the
 * fields below.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, DialogInterface.OnClickListener, LocationListener,
    ClusterManager.OnClusterClickListener<GameInfo>, ClusterManager.OnClusterItemClickListener<GameInfo> {

  /**
   * A low zoom level showing a wide area, used when centering on the device location.
   */
  private static final float CAMERA_INITIAL_ZOOM = 2.0F;
  /**
   * Sentinel in filteredType meaning every game is shown; displayGames checks for it before
   * filtering.
   */
  private static final long NO_FILTER = -1;

  @BindView(R.id.root_view) CoordinatorLayout rootView;
  @BindView(R.id.new_game_btn) FloatingActionButton newGameBtn;
  @BindView(R.id.reconnect_btn) FloatingActionButton reconnectBtn;
  @BindView(R.id.filter_btn) FloatingActionButton filterBtn;
  @BindView(R.id.carousel) ViewGroup filterContainer;
  /**
   * Child fragment placed in filterContainer; its selected item id becomes filteredType.
   */
  private CarouselPickerFragment carouselFragment;

  @Inject Socket socket;
  @Inject FirebaseAnalytics analytics;

  private Unbinder unbinder;
  private Gson gson = new Gson();
  private Handler handler;

  private GoogleMap map;
  /**
   * The latest full list from the server, replaced as a whole on each GAMES_LIST event; null until
   * the first one arrives.
   */
  private List<GameInfo> games;
  private ClusterManager<GameInfo> clusterManager;

  private GoogleApiClient googleApiClient;
  private LocationRequest locationRequest;
  /**
   * Filled by onConnected, onLocationChanged or the permission grant handler, and used for the
   * camera and new games; stays null while no location is known.
   */
  private Location lastLocation;

  private PermissionListener locationPermissionListener;

  /**
   * The game being created: new on each new-game press, given its type in onClick and its
   * coordinates in startNewGame, and saved across recreation.
   */
  @State GameInfo newGameInfo;

  /**
   * The game type shown while the carousel is visible, or NO_FILTER; displayGames ignores it while
   * the carousel is hidden.
   */
  long filteredType = NO_FILTER;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.map_fragment, container, false);
    // Fields marked BindView are null before this binding and again after onDestroyView.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the view fields and button listeners, because the fragment can outlive its view.
    unbinder.unbind();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores newGameInfo before anything reads it; a null Bundle changes nothing.
    Icepick.restoreInstanceState(this, savedInstanceState);
    // Fills socket and analytics, which onStart, onResume and the click handlers use.
    TicTacApplication.getInjectorComponent().inject(this);

    // Bound to the looper of the thread running onCreate; socket listeners post UI work through
    // it.
    handler = new Handler();

    // Built once per fragment instance; onStart connects it, onStop disconnects it, and its
    // results come to onConnected and onConnectionFailed.
    if (googleApiClient == null) {
      googleApiClient = new GoogleApiClient.Builder(getContext())
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .addApi(LocationServices.API)
          .build();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    RefWatcher refWatcher = TicTacApplication.getRefWatcher();
    // Watches the destroyed fragment so that a reference left holding it is reported.
    refWatcher.watch(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // On recreation the child fragment manager restores existing children, so they are only added
    // on first creation, which avoids stacking a second map or carousel. A restored carousel has no
    // adapter or listener and a restored map no callback, so both are set up again.
    if (getChildFragmentManager().findFragmentById(R.id.carousel) != null) {
      carouselFragment = (CarouselPickerFragment) getChildFragmentManager()
          .findFragmentById(R.id.carousel);
    } else {
      carouselFragment = new CarouselPickerFragment();
    }
    carouselFragment.setAdapter(new GameTypesAdapter(getContext()));
    carouselFragment.setListener(new CarouselPickerFragment.Listener() {
      @Override public void onItemPreSelected(final long id) {
        filteredType = id;
        // Redraws only once markers can exist; with no list, or an empty one, there is nothing to
        // filter.
        if (clusterManager != null && games != null && !games.isEmpty()) {
          displayGames();
        }
      }
    });
    carouselFragment.setScrollToMiddle(true);
    if (savedInstanceState == null) {
      // commitAllowingStateLoss lets the add proceed even after state was saved, in which case the
      // add is not kept in that saved state.
      getChildFragmentManager().beginTransaction().add(R.id.carousel, carouselFragment)
          .commitAllowingStateLoss();

      SupportMapFragment mapFragment = new SupportMapFragment();
      getChildFragmentManager().beginTransaction().add(R.id.map, mapFragment)
          .commitAllowingStateLoss();
      // onMapReady is called back with the map, and only from then on does clusterManager exist.
      mapFragment.getMapAsync(this);
    } else {
      ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    // Needs rootView to be bound already, because the denial snackbar attaches to it.
    initPermissionListener();
  }

  @Override
  public void onStart() {
    super.onStart();

    // The connection result arrives in onConnected, which reads the last location.
    googleApiClient.connect();
    ((MainActivity)getActivity()).setRootView(rootView);

    // The same listener instances are removed in onStop, so socket events reach the fragment only
    // while it is started.
    socket.on(API.GAMES_LIST, onGamesList);
    socket.on(API.GAME_CREATED, onGameCreatedListener);
    socket.on(Socket.EVENT_CONNECT, onConnect);
    socket.on(Socket.EVENT_DISCONNECT, onDisconnect);

    Bundle bundle = new Bundle();
    bundle.putString(GTMConstants.Params.SCREEN_NAME, ScreenNames.MAP);
    // Logs a screen-open event on every start, including each return from the background.
    analytics.logEvent(GTMConstants.Events.OPEN_SCREEN, bundle);
  }

  @Override
  public void onStop() {
    super.onStop();

    // Updates can only be removed through a connected client.
    if (googleApiClient != null && googleApiClient.isConnected() ) {
      LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }
    if (googleApiClient != null) {
      googleApiClient.disconnect();
    }
    ((MainActivity)getActivity()).setRootView(null);

    socket.off(API.GAMES_LIST, onGamesList);
    socket.off(API.GAME_CREATED, onGameCreatedListener);
    socket.off(Socket.EVENT_CONNECT, onConnect);
    socket.off(Socket.EVENT_DISCONNECT, onDisconnect);
  }

  @Override
  public void onResume() {
    super.onResume();
    // While resumed, the server is sent true for GAMES_LIST and, on pause, false; with no
    // connection the reconnect button is shown instead.
    if (socket.connected()) {
      socket.emit(API.GAMES_LIST, true);
      showGameActions();
    } else {
      showReconnectAction();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (socket.connected()) {
      // Pairs with the true sent in onResume.
      socket.emit(API.GAMES_LIST, false);
    }
  }

  /**
   * Reconnecting is left to the activity; the onConnect listener brings the game buttons back once
   * the socket connects.
   */
  @OnClick(R.id.reconnect_btn) void reconnectBtn() {
    ((MainActivity) getActivity()).forceReconnect();
  }

  /**
   * Showing the carousel hides the new-game button, turns the filter icon into a close icon and
   * applies the current selection. Hiding it restores both and clears the filter. For example,
   * selecting type 1 leaves only games whose type is 1.
   */
  @OnClick(R.id.filter_btn) void toggleFilterList() {
    if (filterContainer.getVisibility() != View.VISIBLE) {
      filterContainer.setVisibility(View.VISIBLE);
      newGameBtn.setVisibility(View.GONE);
      filterBtn.setImageResource(R.drawable.ic_close_black_24dp);
      // Uses the carousel's current item as the filter so the markers match what is on screen
      // right away.
      filteredType = carouselFragment.getSelectedItemId();
      displayGames();
    } else {
      // INVISIBLE here and GONE in showReconnectAction; both differ from VISIBLE, so displayGames
      // drops the filter in either case.
      filterContainer.setVisibility(View.INVISIBLE);
      newGameBtn.setVisibility(View.VISIBLE);
      filterBtn.setImageResource(R.drawable.ic_filter_list_black_24dp);
      filteredType = NO_FILTER;
      displayGames();
    }
  }

  /**
   * Does nothing while disconnected; otherwise starts a fresh GameInfo and shows the type picker,
   * and onClick below stores the chosen which as the game type.
   */
  @OnClick(R.id.new_game_btn) void newGameClick() {
    if (socket.connected()) {
      newGameInfo = new GameInfo();
      GamePickerDialog.show(getFragmentManager());
    }
  }

  /**
   * With a known location the game is sent at once. Otherwise the permission check runs, and its
   * grant handler looks the location up and then starts the game.
   */
  @Override public void onClick(final DialogInterface dialog, final int which) {
    newGameInfo.setGameType(which);
    if (lastLocation != null) {
      startNewGame(lastLocation);
    } else {
      Dexter.checkPermission(locationPermissionListener,
          Manifest.permission.ACCESS_FINE_LOCATION);
    }
  }

  /**
   * The connection is checked again because the permission flow can take time; if disconnected,
   * nothing is sent. The pending game gets the coordinates and is sent whole as JSON.
   */
  private void startNewGame(final Location location) {
    if (socket.connected()) {
      newGameInfo.setLatitude(location.getLatitude());
      newGameInfo.setLongitude(location.getLongitude());

      socket.emit(API.NEW_GAME, gson.toJson(newGameInfo));
    }
  }

  /**
   * Does nothing when either is missing; it is called from both onMapReady and onConnected because
   * either of them may happen first.
   */
  private void moveCamera(GoogleMap map, Location location) {
    if (map != null && location != null) {
      LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, CAMERA_INITIAL_ZOOM));
    }
  }

  /**
   * No-op until games, map and clusterManager all exist; each of them calls this when it arrives.
   * Also a no-op once the fragment is gone, as a list posted from the socket can still land then.
   * The items are rebuilt from scratch and cluster() redraws them.
   */
  private void displayGames() {
    if (games != null && map != null && clusterManager != null && isAdded()) {
      clusterManager.clearItems();
      // The filter applies only while the carousel is visible, so a leftover filteredType has no
      // effect once it is hidden.
      if (filteredType != NO_FILTER && filterContainer.getVisibility() == View.VISIBLE) {
        for (GameInfo game : games) {
          if (game.getGameType() == filteredType) {
            clusterManager.addItem(game);
          }
        }
      } else {
        clusterManager.addItems(games);
      }
      clusterManager.cluster();
    }
  }

  private void initPermissionListener() {
    // Wraps a snackbar listener that, on denial, shows a message with a button to open settings;
    // the overrides below add the grant and rationale handling.
    locationPermissionListener =
        new CompositePermissionListener(SnackbarOnDeniedPermissionListener.Builder
            .with(rootView, getString(R.string.location_permission_denied_msg))
            .withOpenSettingsButton(R.string.snackbar_action_settings_text)
            .build()) {

          @Override public void onPermissionGranted(PermissionGrantedResponse response) {

            // Checks again before getLastLocation, which needs the permission; either fine or
            // coarse location is enough.
            if (ActivityCompat.checkSelfPermission(getContext(),
              Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
              || ActivityCompat.checkSelfPermission(getContext(),
                  Manifest.permission.ACCESS_COARSE_LOCATION)
                  == PackageManager.PERMISSION_GRANTED) {
              // Reuses a location found earlier; otherwise it asks the client now, which returns
              // null when no location is known.
              if (lastLocation == null) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
              }
              if (lastLocation != null) {
                startNewGame(lastLocation);
              } else {
                // With no location, the snackbar offers the system location settings; nothing
                // retries afterwards, so the user must press create again.
                Snackbar.make(rootView, R.string.location_disabled_msg, Snackbar.LENGTH_LONG)
                    .setAction(R.string.snackbar_action_settings_text,
                        new View.OnClickListener() {
                          @Override public void onClick(View v) {
                            startActivity(
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                          }
                        }).show();
              }
            }
          }

          @Override
          public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
              final PermissionToken token) {
            // Explains why the permission is needed before the system prompt; OK continues the
            // request and Cancel cancels it.
            new AlertDialog.Builder(getContext())
                .setTitle(R.string.permission_rationale_title)
                .setMessage(R.string.permission_rationale_message)
                .setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                      }
                    })
                .setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                      @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                      }
                    })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                  @Override public void onDismiss(DialogInterface dialog) {
                    token.cancelPermissionRequest();
                  }
                })
                .show();
          }
        };
  }

  @Override public void onMapReady(final GoogleMap googleMap) {
    // clusterManager is created only here because it needs the map, so displayGames stays a no-op
    // until this runs.
    map = googleMap;
    // Moves the camera now in case the location arrived before the map.
    moveCamera(map, lastLocation);

    // Point the map's listeners at the listeners implemented by the cluster
    // manager.
    clusterManager = new ClusterManager<>(getActivity(), map);
    // GameRenderer's constructor reads the map and clusterManager fields, so both must be assigned
    // before this line.
    clusterManager.setRenderer(new GameRenderer());

    // Camera idle lets the manager recluster the markers for the new zoom.
    map.setOnCameraIdleListener(clusterManager);
    map.setOnMarkerClickListener(clusterManager);
    map.setOnInfoWindowClickListener(clusterManager);

    clusterManager.setOnClusterClickListener(this);
    clusterManager.setOnClusterItemClickListener(this);

    // Draws a list that may have arrived before the map was ready.
    displayGames();
  }

  @SuppressWarnings("MissingPermission")
  @Override public void onConnected(final Bundle bundle) {
    // Location is read only if fine or coarse permission is already held; otherwise nothing is
    // requested here and the camera stays where it is.
    if (ActivityCompat.checkSelfPermission(getContext(),
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ActivityCompat.checkSelfPermission(getContext(),
        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
      if (lastLocation == null) {
        // With no cached location, asks for low-power updates every 12000 ms (12 s);
        // onLocationChanged stops them after the first fix.
        locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_LOW_POWER)
            .setInterval(12000);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest,
            this);
      }
      moveCamera(map, lastLocation);
    }
  }

  /**
   * Suspension and failure are ignored, so lastLocation stays as it was.
   */
  @Override public void onConnectionSuspended(final int cause) {
  }

  @Override public void onConnectionFailed(@NonNull final ConnectionResult connectionResult) {

  }

  /**
   * Keeps the newest fix and stops updates after the first non-null one, since a single position
   * serves both the camera and new games.
   */
  @Override public void onLocationChanged(final Location location) {
    lastLocation = location;
    if (location != null) {
      LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }
  }

  @Override
  public boolean onClusterClick(final Cluster<GameInfo> cluster) {
    // Builds the smallest bounds that hold every game in the cluster, then animates the camera to
    // fit them with 100 px padding.
    LatLngBounds.Builder builder = LatLngBounds.builder();
    for (ClusterItem item : cluster.getItems()) {
      builder.include(item.getPosition());
    }
    final LatLngBounds bounds = builder.build();
    // newLatLngBounds fails if the map has not been laid out yet; the exception is printed and the
    // click is still consumed.
    try {
      map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returning true stops the map's default marker-click behaviour.
    return true;
  }

  /**
   * Opens the game only while connected; returning false leaves the click to the map's default
   * handling.
   */
  @Override public boolean onClusterItemClick(final GameInfo gameInfo) {
    if (socket.connected()) {
      ((MainActivity) getActivity()).startGameFragment(false, gameInfo);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns null while no location is known.
   */
  public Location getLastLocation() {
    return lastLocation;
  }

  /**
   * Maps types 0, 1 and 2 to their thumbnails; any other type falls back to the launcher icon, so
   * type 5 gets ic_launcher.
   */
  private int getGameThumbNail(int type) {
    int res = R.mipmap.ic_launcher;

    switch (type) {
      case 0:
        res = R.drawable.thumbnail_tic_tac;
        break;
      case 1:
        res = R.drawable.thumbnail_checkers;
        break;
      case 2:
        res = R.drawable.thumbnail_tic_tac_x5;
        break;
    }

    return res;
  }

  /**
   * Looks the type up in the game_types array; an out-of-range type, such as -1 or one past the
   * array's end, gives an empty title.
   */
  private String getGameName(final int type) {
    String res = "";
    String[] types = getResources().getStringArray(R.array.game_types);
    if (type >= 0 && type < types.length) {
      res = types[type];
    }
    return res;
  }

  /**
   * The connected state: filter and new-game buttons shown, reconnect button hidden.
   */
  private void showGameActions() {
    reconnectBtn.setVisibility(View.GONE);
    filterBtn.setVisibility(View.VISIBLE);
    newGameBtn.setVisibility(View.VISIBLE);
  }

  private void showReconnectAction() {
    // Closes an open carousel first and resets the filter icon, so the filter button shows its
    // normal icon when the connection returns.
    if (filterContainer.getVisibility() == View.VISIBLE) {
      filterBtn.setImageResource(R.drawable.ic_filter_list_black_24dp);
      filterContainer.setVisibility(View.GONE);
    }
    reconnectBtn.setVisibility(View.VISIBLE);
    filterBtn.setVisibility(View.GONE);
    newGameBtn.setVisibility(View.GONE);
  }

  /**
   * Draws game thumbnails inside markers (using IconGenerator).
   * When there are multiple game types in the cluster, draws multiple thumbnails (using MultiDrawable).
   */
  private class GameRenderer extends DefaultClusterRenderer<GameInfo> {

    /**
     * One generator draws a single thumbnail for a lone game; the other draws the multi-thumbnail
     * layout with a count for clusters.
     */
    private final IconGenerator iconGenerator = new IconGenerator(getContext());
    private final IconGenerator clusterIconGenerator = new IconGenerator(getContext());
    private final ImageView imageView;
    private final ImageView clusterImageView;
    private final int dimension;

    public GameRenderer() {
      // Constructed in onMapReady after map and clusterManager are set, since both are passed
      // here.
      super(getContext(), map, clusterManager);

      View multiGame = LayoutInflater.from(getContext())
          .inflate(R.layout.marker_multi_game, null);
      clusterImageView = (ImageView) multiGame.findViewById(R.id.image);
      clusterIconGenerator.setContentView(multiGame);

      imageView = new ImageView(getContext());
      // A lone marker is a square of marker_size, and cluster thumbnails use the same size.
      dimension = (int) getResources().getDimension(R.dimen.marker_size);
      imageView.setLayoutParams(new ViewGroup.LayoutParams(dimension, dimension));
      int padding = (int) getResources().getDimension(R.dimen.marker_padding);
      imageView.setPadding(padding, padding, padding, padding);
      iconGenerator.setContentView(imageView);
    }

    @Override
    protected void onBeforeClusterItemRendered(GameInfo item, MarkerOptions markerOptions) {
      // The shared imageView is refilled for each item and then drawn into a new bitmap, so each
      // marker gets its own icon.
      imageView.setImageResource(getGameThumbNail(item.getGameType()));
      Bitmap icon = iconGenerator.makeIcon();
      markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(getGameName(
          item.getGameType()));
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<GameInfo> cluster, MarkerOptions markerOptions) {
      // Draw one thumbnail per game type, at most four.
      Map<Integer, List<GameInfo>> map = new HashMap<>();
      List<Drawable> games;
      Drawable drawable;

      int gameType;
      for (GameInfo game : cluster.getItems()) {
        gameType = game.getGameType();
        // Groups the games by type so that each type is drawn once.
        if (!map.containsKey(gameType)) {
          map.put(gameType, new ArrayList<GameInfo>());
        }
        map.get(gameType).add(game);
      }

      // Capacity is at most four; for example, seven games spread over types 0, 1 and 2 give three
      // thumbnails.
      games = new ArrayList<>(Math.min(4, map.size()));
      int width = dimension;
      int height = dimension;

      // HashMap iteration order decides which four types appear when a cluster holds more than
      // four.
      for (Integer key : map.keySet()) {
        if (games.size() == 4) break;
        // The theme-aware getDrawable exists from Lollipop on; older versions use the deprecated
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          drawable = getResources()
              .getDrawable(getGameThumbNail(key), getActivity().getTheme());
        } else {
          //noinspection deprecation
          drawable = getResources().getDrawable(getGameThumbNail(key));
        }
        // Each thumbnail is given the full marker size before MultiDrawable combines them.
        drawable.setBounds(0, 0, width, height);
        games.add(drawable);
      }
      MultiDrawable multiDrawable = new MultiDrawable(games);
      multiDrawable.setBounds(0, 0, width, height);

      clusterImageView.setImageDrawable(multiDrawable);
      // The cluster size, such as "7" for seven games, is passed as the icon's text.
      Bitmap icon = clusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
      markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster<GameInfo> cluster) {
      // Render as a cluster only when it holds more than one game.
      return cluster.getSize() > 1;
    }
  }

  /**
   * Parses the first argument as a JSON array of games and replaces games, then redraws on the
   * handler's thread; args[0] must be present.
   */
  private Emitter.Listener onGamesList = new Emitter.Listener() {
    @Override public void call(Object... args) {
      Type listType = new TypeToken<List<GameInfo>>() {
      }.getType();
      // games is assigned on the thread that calls the listener; only the redraw is posted.
      games = gson.fromJson(args[0].toString(), listType);
      handler.post(new Runnable() {
        @Override public void run() {
          displayGames();
        }
      });
    }
  };

  /**
   * Brings the game buttons back whenever the socket connects, for example after a reconnect
   * request.
   */
  private Emitter.Listener onConnect = new Emitter.Listener() {
    @Override public void call(final Object... args) {
      handler.post(new Runnable() {
        @Override public void run() {
          showGameActions();
        }
      });
    }
  };

  private Emitter.Listener onDisconnect = new Emitter.Listener() {
    @Override public void call(final Object... args) {
      handler.post(new Runnable() {
        @Override public void run() {
          showReconnectAction();
        }
      });
    }
  };

  /**
   * On GAME_CREATED the parsed game goes to the activity with true, whereas a marker click passes
   * false.
   */
  private Emitter.Listener onGameCreatedListener = new Emitter.Listener() {

    @Override
    public void call(Object... args) {
      GameInfo game = gson.fromJson(args[0].toString(), GameInfo.class);
      ((MainActivity) getActivity()).startGameFragment(true, game);
    }
  };
}
