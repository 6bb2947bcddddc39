// Stand-in for the Maps SDK utility library's DefaultClusterRenderer (not served here): draws
// each cluster as one marker, or its items one by one, through the subclass's hooks.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {
  private static final int MIN_CLUSTER_SIZE = 4;
  private final GoogleMap map;
  private final Map<Marker, Cluster<T>> clusters = new HashMap<>();
  private final Map<Marker, T> items = new HashMap<>();

  public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
    this.map = map;
  }

  protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
  }

  /**
   * Left empty here, so a cluster keeps the map's default icon; the library's default draws a
   * coloured circle with the item count.
   */
  protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
  }

  protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
    return cluster.getSize() > MIN_CLUSTER_SIZE;
  }

  /**
   * Every marker is removed and redrawn at once, with no animation or background work, unlike the
   * library's renderer.
   */
  public void onClustersChanged(Collection<? extends Cluster<T>> newClusters) {
    for (Marker marker : clusters.keySet()) {
      marker.remove();
    }
    for (Marker marker : items.keySet()) {
      marker.remove();
    }
    clusters.clear();
    items.clear();
    for (Cluster<T> cluster : newClusters) {
      if (shouldRenderAsCluster(cluster)) {
        MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
        onBeforeClusterRendered(cluster, options);
        clusters.put(map.addMarker(options), cluster);
      } else {
        for (T item : cluster.getItems()) {
          MarkerOptions options = new MarkerOptions().position(item.getPosition());
          onBeforeClusterItemRendered(item, options);
          items.put(map.addMarker(options), item);
        }
      }
    }
  }

  public Cluster<T> getCluster(Marker marker) {
    return clusters.get(marker);
  }

  public T getClusterItem(Marker marker) {
    return items.get(marker);
  }
}
