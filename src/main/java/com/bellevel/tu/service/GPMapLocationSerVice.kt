/*
 * Runs as a started service that keeps the device's latest coordinates in UserCache. onCreate
 * promotes it to the foreground on Android O and above, then builds and connects a GoogleApiClient
 * with the location API. Once connected, it stores the last known location and, if location
 * permission is granted, subscribes to fused updates every 1000 ms. Each update is written through
 * handleLocation. onDestroy removes the subscription, disconnects and drops the foreground
 * notification. Binding is not supported.
 */
package com.bellevel.tu.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat

import com.bellevel.tu.app.UserCache
import com.bellevel.tu.util.LogUtils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

open class GPMapLocationSerVice : Service(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private var locationRequest: LocationRequest? = null

    private var googleApiClient: GoogleApiClient? = null

    /**
     * Locks on the service instance while the client field is replaced.
     */
    @Synchronized
    private fun buildGoogleApiClient() {
        LogUtils.d("GPMapLocationSerVice  buildGoogleApiClient")
        googleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
    }

    /**
     * Creates a low-importance channel and posts an ongoing notification with id 102. Android
     * requires a non-zero id for startForeground, and stopForeground(true) in onDestroy removes
     * the notification again.
     */
    private fun startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "id_tu_google"
            val channelName = "name_tu_google"
            val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(chan)
            val notification = NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(applicationInfo.icon)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .build()
            startForeground(102, notification)
        }
    }

    /**
     * Any bindService attempt fails with this exception, so the service is usable only through
     * startService.
     */
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    /**
     * Left empty, so a failed connection means onConnected never runs and no location is ever
     * stored.
     */
    override fun onConnectionFailed(result: ConnectionResult) {

    }

    override fun onConnected(connectionHint: Bundle?) {
        var lastLocation: Location?
        try {
            // This throws SecurityException without location permission. That case is treated like
            // a null result, which also happens when no fix exists yet.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient)
        } catch (se: SecurityException) {
            lastLocation = null
            se.printStackTrace()
        }

        if (lastLocation != null) {
            handleLocation(lastLocation)
        }
        // Interval and fastest interval are both 1000 ms, so updates arrive about once a second at
        // balanced accuracy.
        locationRequest = LocationRequest.create()
        locationRequest!!.setInterval(1000)
        locationRequest!!.setFastestInterval(1000)
        locationRequest!!.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)

        // Returns only when both fine and coarse permissions are missing, so either one is enough
        // to subscribe.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        if (googleApiClient!!.isConnected) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    locationRequest,
                    locationListener
            )
        }
    }

    override fun onConnectionSuspended(cause: Int) {

    }

    override fun onCreate() {
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundNotification()

        LogUtils.d("GPMapLocationSerVice  onCreate")
        buildGoogleApiClient()
        googleApiClient?.connect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the same listener instance registered in onConnected, but only while
        // connected.
        if (googleApiClient?.isConnected == true) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener)
        }
        googleApiClient?.disconnect()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) stopForeground(true)
    }

    private fun handleLocation(lastLocation: Location) {
        LogUtils.d("location = ${lastLocation.latitude}>>>${lastLocation.longitude}")
        // Overwrites any earlier coordinates, so the last callback wins.
        UserCache.setLocation(lastLocation.latitude, lastLocation.longitude)
    }

    /**
     * A single stored listener object, so requestLocationUpdates and removeLocationUpdates refer
     * to the same registration.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location?) {
            LogUtils.d("GPMapLocationSerVice  locationListener")
            if (location != null) {
                handleLocation(location)
                LogUtils.d("GPMapLocationSerVice 最新的 Latitude()： ${location.latitude} Longitude()： ${location.longitude}")
            }
        }
    }
}
