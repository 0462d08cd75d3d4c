package com.tellavio.instafake.funsta.views

/**
 * The app's round image view is the served de.hdodenhof CircleImageView (layouts use the library
 * class name).
 */
typealias CircleImageView = de.hdodenhof.circleimageview.CircleImageView
