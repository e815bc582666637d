package com.peltalia.mycity.view.model;

/**
 * One dashboard count CMS item (GET /cms/1.0.0/cms-contents/{tenant}); no screen reads its fields.
 */
public class DashboardCounts {
}
