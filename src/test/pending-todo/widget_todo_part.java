    @Test
    public void todoWidgetsDrawTheStoresTodosOrTheirEmptyState() {
        int desk = widgets.createWidget(cn.lantatra.libv.desktop.TodoWidget.class, R.layout.widget_todo_layout);
        int four = widgets.createWidget(TodoWidget.class, R.layout.todo_widget);
        assertEquals(context.getString(R.string.todo_widget_empty), text(desk, R.id.text_todo_list));
        assertEquals(View.VISIBLE, widgets.getViewFor(four).findViewById(R.id.todo_empty).getVisibility());
        assertEquals(View.INVISIBLE, widgets.getViewFor(four).findViewById(R.id.todo_widget_text1).getVisibility());

        new DatabaseHelper(context, 17).getWritableDatabase().execSQL(
                "INSERT INTO todo (content, time, isRepeat, isFinish) VALUES ('Buy bread', 'null', 0, 0), ('Dentist', '2030-01-05 09:30', 0, 0), ('Done one', 'null', 0, 1)");
        TodoRemoteViewsServiceTest.addTodo(context, "1", "Water the plants");
        for (int id : new int[]{desk, four}) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
            widgets.getAppWidgetProviderFor(id).onReceive(context, update);
        }
        ShadowLooper.idleMainLooper();
        // Unfinished todos only, untimed ones as "Tips".
        assertEquals("Tips:Buy bread\n2030-01-05 09:30:Dentist\n", text(desk, R.id.text_todo_list));
        assertEquals("Water the plants", text(four, R.id.todo_text1));
        assertEquals(View.GONE, widgets.getViewFor(four).findViewById(R.id.todo_empty).getVisibility());
        assertEquals(View.INVISIBLE, widgets.getViewFor(four).findViewById(R.id.todo_widget_text2).getVisibility());
    }
