package com.game.library.activity.web;

import com.game.fxhgl.activity.home.InfoWebActivity;

/**
 * In-app web page; the same screen as InfoWebActivity (extras "url" and "title").
 */
public class AgentWebActivity extends InfoWebActivity {
}
