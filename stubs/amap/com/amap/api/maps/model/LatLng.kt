// Stand-in for the AMap 3D map SDK's position types (a renderer, not run here).
package com.amap.api.maps.model

data class LatLng(val latitude: Double, val longitude: Double)

data class CameraPosition(val target: LatLng, val zoom: Float)
