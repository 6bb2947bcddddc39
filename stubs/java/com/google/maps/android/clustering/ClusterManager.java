// Stand-in for the Maps SDK utility library's ClusterManager (not served here): items closer on
// screen than MAX_DISTANCE_DP at the camera's zoom form one cluster, centred on its first item;
// the renderer draws the clusters, and a tap on a marker reaches the cluster or item listener.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
  private static final int MAX_DISTANCE_DP = 100;
  private final Context context;
  private final GoogleMap map;
  private final List<T> items = new ArrayList<>();
  private DefaultClusterRenderer<T> renderer;
  private OnClusterClickListener<T> clusterClickListener;
  private OnClusterItemClickListener<T> clusterItemClickListener;

  public ClusterManager(Context context, GoogleMap map) {
    this.context = context;
    this.map = map;
    this.renderer = new DefaultClusterRenderer<>(context, map, this);
  }

  /**
   * Markers from the old renderer stay and nothing is reclustered, while the library's setRenderer
   * removes them and clusters again.
   */
  public void setRenderer(DefaultClusterRenderer<T> renderer) {
    this.renderer = renderer;
  }

  public void addItem(T item) {
    items.add(item);
  }

  public void addItems(Collection<T> items) {
    this.items.addAll(items);
  }

  public void clearItems() {
    items.clear();
  }

  /**
   * Clusters synchronously on the calling thread, unlike the library, which clusters on a
   * background thread.
   */
  public void cluster() {
    float maxDistance = MAX_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
    Projection projection = map.getProjection();
    List<StaticCluster<T>> clusters = new ArrayList<>();
    List<T> left = new ArrayList<>(items);
    while (!left.isEmpty()) {
      T first = left.remove(0);
      Point centre = projection.toScreenLocation(first.getPosition());
      StaticCluster<T> cluster = new StaticCluster<>(first.getPosition());
      cluster.items.add(first);
      for (int i = left.size() - 1; i >= 0; i--) {
        Point point = projection.toScreenLocation(left.get(i).getPosition());
        if (Math.hypot(point.x - centre.x, point.y - centre.y) <= maxDistance) {
          cluster.items.add(left.remove(i));
        }
      }
      clusters.add(cluster);
    }
    renderer.onClustersChanged(clusters);
  }

  @Override public void onCameraIdle() {
    cluster();
  }

  @Override public boolean onMarkerClick(Marker marker) {
    Cluster<T> cluster = renderer.getCluster(marker);
    if (cluster != null) {
      return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
    }
    T item = renderer.getClusterItem(marker);
    return item != null && clusterItemClickListener != null
        && clusterItemClickListener.onClusterItemClick(item);
  }

  @Override public void onInfoWindowClick(Marker marker) {
  }

  public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
    clusterClickListener = listener;
  }

  public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
    clusterItemClickListener = listener;
  }

  public interface OnClusterClickListener<T extends ClusterItem> {
    boolean onClusterClick(Cluster<T> cluster);
  }

  public interface OnClusterItemClickListener<T extends ClusterItem> {
    boolean onClusterItemClick(T item);
  }

  private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
    private final LatLng position;
    private final List<T> items = new ArrayList<>();

    StaticCluster(LatLng position) {
      this.position = position;
    }

    @Override public LatLng getPosition() {
      return position;
    }

    @Override public Collection<T> getItems() {
      return items;
    }

    @Override public int getSize() {
      return items.size();
    }
  }
}
