package com.quanenix.lib.widget;
public class AnimatedProgressView extends android.view.View { public AnimatedProgressView(android.content.Context c){super(c);} public void start(){} public void stop(){} }
