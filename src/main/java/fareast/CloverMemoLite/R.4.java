package fareast.CloverMemoLite;

public final class R {

	public static final class string {

		
		public static final int NaviView_VanishInStroke = 0x7f050655;
		
		public static final int NaviView_VanishInStrokeFalse = 0x7f050656;
		
		public static final int NaviView_VanishInStrokeTrue = 0x7f050657;
		
		public static final int NaviView_ViewCursor = 0x7f050658;
		
		public static final int NaviView_ViewCursorFalse = 0x7f050659;
		
		public static final int NaviView_ViewCursorTrue = 0x7f05065a;
		
		public static final int NaviView_ViewRectDrag = 0x7f05065b;
		
		public static final int NaviView_ViewRectDragFalse = 0x7f05065c;
		
		public static final int NaviView_ViewRectDragTrue = 0x7f05065d;
		
		public static final int NaviView_Width = 0x7f05065e;
		
		public static final int NaviView_WndProtMove = 0x7f05065f;
		
		public static final int NaviView_WndProtMoveFalse = 0x7f050660;
		
		public static final int NaviView_WndProtMoveTrue = 0x7f050661;
		
		public static final int NewPlaneBase_TagName = 0x7f050662;
		
		public static final int NewPlaneFolder_TagName = 0x7f050663;
		
		public static final int NewPlaneGray_TagName = 0x7f050664;
		
		public static final int NewPlaneImage_TagName = 0x7f050665;
		
		public static final int NewPlaneMapping_TagName = 0x7f050666;
		
		public static final int NotShowNextTime = 0x7f050667;
		
		public static final int NoticeDialogPurchase_NeedBootCountDown = 0x7f050668;
		
		public static final int NoticeDialogPurchase_NeedUpdate = 0x7f050669;
		
		public static final int NoticeDialogPurchase_RecognizedPurchaseEfT = 0x7f05066a;
		
		public static final int NoticeDialogPurchase_RecognizedRefundEfT = 0x7f05066b;
		
		public static final int NoticeDialogPurchase_ResetData = 0x7f05066c;
		
		public static final int NoticeDialogPurchase_UpdatedState = 0x7f05066d;
		
		public static final int PSEditBrush_BarBlurPower = 0x7f05066e;
		
		public static final int PSEditBrush_BarBlurRatio = 0x7f05066f;
		
		public static final int PSEditBrush_BarFlow = 0x7f050670;
		
		public static final int PSEditBrush_BarSize = 0x7f050671;
		
		public static final int PSEditBrush_BtnBlur = 0x7f050672;
		
		public static final int PSEditBrush_BtnMove = 0x7f050673;
		
		public static final int PSEditBrush_BtnPick = 0x7f050674;
		
		public static final int PSEditBrush_BtnSmudge = 0x7f050675;
		
		public static final int PSEditDtPrm_Fade = 0x7f050676;
		
		public static final int PSEditDtPrm_Mul = 0x7f050677;
		
		public static final int PSEditDtPrm_Offset = 0x7f050678;
		
		public static final int PSEditDtPrm_Power = 0x7f050679;
		
		public static final int PSEditDtPrm_Smooth = 0x7f05067a;
		
		public static final int PSEdit_NeedUseEfTUI = 0x7f05067b;
		
		public static final int PaletteToolBar_LiteVerDialog = 0x7f05067c;
		
		public static final int PaletteToolBar_LongDownHintDialog = 0x7f05067d;
		
		public static final int PaletteToolBar_OperationDialog = 0x7f05067e;
		
		public static final int PaletteToolBar_Spuit = 0x7f05067f;
		
		public static final int PasteMode_Move = 0x7f050680;
		
		public static final int PasteMode_Paint = 0x7f050681;
		
		public static final int PasteMode_Transform = 0x7f050682;
		
		public static final int PlaneToolBar_Edit = 0x7f050683;
		
		public static final int PlaneToolBar_Image = 0x7f050684;
		
		public static final int PlaneToolBar_OpacitySlider = 0x7f050685;
		
		public static final int PlaneToolBar_SwapEdit = 0x7f050686;
		
		public static final int PlaneToolBar_SwapImage = 0x7f050687;
		
		public static final int PtnFillRebar_Apply = 0x7f050688;
		
		public static final int PtnFillRebar_CoordEditRect = 0x7f050689;
		
		public static final int PtnFillRebar_CoordLclRotOnly = 0x7f05068a;
		
		public static final int PtnFillRebar_CoordLocal = 0x7f05068b;
		
		public static final int PtnFillRebar_CoordWorld = 0x7f05068c;
		
		public static final int PtnFillRebar_Coordinate = 0x7f05068d;
		
		public static final int PtnFillRebar_FillSetting = 0x7f05068e;
		
		public static final int PtnFillRebar_FillSettingGradLinear = 0x7f05068f;
		
		public static final int PtnFillRebar_FillSettingGradRadial = 0x7f050690;
		
		public static final int PtnFillRebar_FillSettingGradRipple = 0x7f050691;
		
		public static final int PtnFillRebar_FillType = 0x7f050692;
		
		public static final int PtnFillRebar_FillTypeColor = 0x7f050693;
		
		public static final int PtnFillRebar_FillTypeGradation = 0x7f050694;
		
		public static final int PtnFillRebar_FillTypePattern = 0x7f050695;
		
		public static final int PtnFillRebar_MapEdit = 0x7f050696;
		
		public static final int PtnFillRebar_Modify = 0x7f050697;
		
		public static final int PtnFillRebar_New = 0x7f050698;
		
		public static final int PtnFillRebar_NumInp = 0x7f050699;
		
		public static final int PtnFillRebar_Repeat = 0x7f05069a;
		
		public static final int PtnFillRebar_RepeatGLoop = 0x7f05069b;
		
		public static final int PtnFillRebar_RepeatGRSt = 0x7f05069c;
		
		public static final int PtnFillRebar_RepeatGRev = 0x7f05069d;
		
		public static final int PtnFillRebar_RepeatXLoop = 0x7f05069e;
		
		public static final int PtnFillRebar_RepeatXRSt = 0x7f05069f;
		
		public static final int PtnFillRebar_RepeatXRev = 0x7f0506a0;
		
		public static final int PtnFillRebar_RepeatYLoop = 0x7f0506a1;
		
		public static final int PtnFillRebar_RepeatYRSt = 0x7f0506a2;
		
		public static final int PtnFillRebar_RepeatYRev = 0x7f0506a3;
		
		public static final int PtnFillRebar_Reset = 0x7f0506a4;
		
		public static final int PtnFillRebar_Return = 0x7f0506a5;
		
		public static final int PtnResize_FixSizeRatio = 0x7f0506a6;
		
		public static final int PtnResize_FixSizeRatioFalse = 0x7f0506a7;
		
		public static final int PtnResize_FixSizeRatioTrue = 0x7f0506a8;
		
		public static final int PtnResize_ModSizeX = 0x7f0506a9;
		
		public static final int PtnResize_ModSizeY = 0x7f0506aa;
		
		public static final int PtnSetting_ConfirmItemDelete = 0x7f0506ab;
		
		public static final int PtnSetting_ImageSizeTooLarge = 0x7f0506ac;
		
		public static final int PtnSetting_ItemDelete = 0x7f0506ad;
		
		public static final int PtnSetting_ItemRename = 0x7f0506ae;
		
		public static final int PtnSetting_NotPowerOfTwo = 0x7f0506af;
		
		public static final int PtnSetting_PtnLoadDlgHeader = 0x7f0506b0;
		
		public static final int PtnSetting_ShurnkTo256 = 0x7f0506b1;
		
		public static final int PtnSetting_ToolRename = 0x7f0506b2;
		
		public static final int PtnSetting_ToolResize = 0x7f0506b3;
		
		public static final int Redo_CloverLabel = 0x7f0506b4;
		
		public static final int RulerRebar_Ctrl = 0x7f0506b5;
		
		public static final int RulerRebar_Ctrl_Both = 0x7f0506b6;
		
		public static final int RulerRebar_Ctrl_Handle = 0x7f0506b7;
		
		public static final int RulerRebar_Ctrl_None = 0x7f0506b8;
		
		public static final int RulerRebar_Ctrl_Origin = 0x7f0506b9;
		
		public static final int RulerRebar_Ctrl_SnapOuter = 0x7f0506ba;
		
		public static final int RulerRebar_Ctrl_Swap = 0x7f0506bb;
		
		public static final int RulerRebar_Ctrl_UseCtrlBand = 0x7f0506bc;
		
		public static final int RulerRebar_HitBar = 0x7f0506bd;
		
		public static final int RulerRebar_HitBar_Infinite = 0x7f0506be;
		
		public static final int RulerRebar_HitBar_Near1 = 0x7f0506bf;
		
		public static final int RulerRebar_HitBar_Near2 = 0x7f0506c0;
		
		public static final int RulerRebar_HitBar_None = 0x7f0506c1;
		
		public static final int RulerRebar_InpDirect = 0x7f0506c2;
		
		public static final int RulerRebar_Shape = 0x7f0506c3;
		
		public static final int RulerRebar_ShapeType_Circle = 0x7f0506c4;
		
		public static final int RulerRebar_ShapeType_Ellipse = 0x7f0506c5;
		
		public static final int RulerRebar_ShapeType_Line = 0x7f0506c6;
		
		public static final int RulerRebar_Shape_AddClover = 0x7f0506c7;
		
		public static final int RulerRebar_Shape_ConcentricCircle = 0x7f0506c8;
		
		public static final int RulerRebar_Shape_FreeEllipse = 0x7f0506c9;
		
		public static final int RulerRebar_Shape_HandleEllipse = 0x7f0506ca;
		
		public static final int RulerRebar_Shape_ParallelLine = 0x7f0506cb;
		
		public static final int RulerRebar_Shape_Reset = 0x7f0506cc;
		
		public static final int RulerRebar_Shape_SegmentLine = 0x7f0506cd;
		
		public static final int RulerRebar_Shape_SparkLine = 0x7f0506ce;
		
		public static final int RulerRebar_Shape_StaticCircle = 0x7f0506cf;
		
		public static final int RulerRebar_Shape_StraightLine = 0x7f0506d0;
		
		public static final int RulerRebar_UseExKnob = 0x7f0506d1;
		
		public static final int RulerRebar_View = 0x7f0506d2;
		
		public static final int RulerRebar_View_Bar = 0x7f0506d3;
		
		public static final int RulerRebar_View_Line = 0x7f0506d4;
		
		public static final int RulerRebar_View_M_Bar = 0x7f0506d5;
		
		public static final int RulerRebar_View_M_Line = 0x7f0506d6;
		
		public static final int RulerRebar_View_M_None = 0x7f0506d7;
		
		public static final int RulerRebar_View_M_Point = 0x7f0506d8;
		
		public static final int RulerRebar_View_Point = 0x7f0506d9;
		
		public static final int Ruler_CloverLabel = 0x7f0506da;
		
		public static final int SandBox_AutoUpdate = 0x7f0506db;
		
		public static final int SandBox_Clear = 0x7f0506dc;
		
		public static final int Save_CloverLabel = 0x7f0506dd;
		
		public static final int SelEditAll_CloverLabel = 0x7f0506de;
		
		public static final int SelEditClear_CloverLabel = 0x7f0506df;
		
		public static final int SelEditFlip_CloverLabel = 0x7f0506e0;
		
		public static final int SelectRebar_Apply = 0x7f0506e1;
		
		public static final int SelectRebar_Blend = 0x7f0506e2;
		
		public static final int SelectRebar_Blur = 0x7f0506e3;
		
		public static final int SelectRebar_Modify = 0x7f0506e4;
		
		public static final int SelectRebar_Next = 0x7f0506e5;
		
		public static final int SelectRebar_NumInp = 0x7f0506e6;
		
		public static final int SelectRebar_Reset = 0x7f0506e7;
		
		public static final int SelectSetting_AntiAlias = 0x7f0506e8;
		
		public static final int SelectSetting_AntiAliasOff = 0x7f0506e9;
		
		public static final int SelectSetting_AntiAliasOn = 0x7f0506ea;
		
		public static final int SelectSetting_BlurRange = 0x7f0506eb;
		
		public static final int SelectSetting_BlurType = 0x7f0506ec;
		
		public static final int SelectSetting_BlurType_Blur = 0x7f0506ed;
		
		public static final int SelectSetting_BlurType_Expand = 0x7f0506ee;
		
		public static final int SelectSetting_BlurType_ExpandAA = 0x7f0506ef;
		
		public static final int SelectSetting_BlurType_Reduce = 0x7f0506f0;
		
		public static final int SelectSetting_BlurType_ReduceAA = 0x7f0506f1;
		
		public static final int SelectSetting_SmoothType = 0x7f0506f2;
		
		public static final int SelectSetting_SmoothType_BSpline = 0x7f0506f3;
		
		public static final int SelectSetting_SmoothType_CatmullRom = 0x7f0506f4;
		
		public static final int SelectSetting_SmoothType_None = 0x7f0506f5;
		
		public static final int StyleOption_ConfirmResetCal = 0x7f0506f6;
		
		public static final int StylusOption_CalibrationDesc = 0x7f0506f7;
		
		public static final int TBS_RA_BtnAdd = 0x7f0506f8;
		
		public static final int TBS_RA_BtnEdit = 0x7f0506f9;
		
		public static final int TBS_RA_CS_Base_Max = 0x7f0506fa;
		
		public static final int TBS_RA_CS_Base_Min = 0x7f0506fb;
		
		public static final int TBS_RA_CS_Base_Scale = 0x7f0506fc;
		
		public static final int TBS_RA_CS_FrBtn_Smooth = 0x7f0506fd;
		
		public static final int TBS_RA_CS_Free_Pos = 0x7f0506fe;
		
		public static final int TBS_RA_CS_Free_Value = 0x7f0506ff;
		
		public static final int TBS_RA_CS_LbXCurveTo = 0x7f050700;
		
		public static final int TBS_RA_CS_LbXHeadKnot = 0x7f050701;
		
		public static final int TBS_RA_CS_LbXHeadMoveLenTo = 0x7f050702;
		
		public static final int TBS_RA_CS_LbXHeadTimeTo = 0x7f050703;
		
		public static final int TBS_RA_CS_LbXPressTo = 0x7f050704;
		
		public static final int TBS_RA_CS_LbXRatioMoveLenTo = 0x7f050705;
		
		public static final int TBS_RA_CS_LbXRatioTimeTo = 0x7f050706;
		
		public static final int TBS_RA_CS_LbXSpeedTo = 0x7f050707;
		
		public static final int TBS_RA_CS_LbXTailKnot = 0x7f050708;
		
		public static final int TBS_RA_CS_LbXTailMoveLenTo = 0x7f050709;
		
		public static final int TBS_RA_CS_LbXTailTimeTo = 0x7f05070a;
		
		public static final int TBS_RA_CS_LbXTiltTo = 0x7f05070b;
		
		public static final int TBS_RA_CS_LbYCECP_OverVolRatio = 0x7f05070c;
		
		public static final int TBS_RA_CS_LbYCEMP_PenMinVolume = 0x7f05070d;
		
		public static final int TBS_RA_CS_LbYCEMP_PenMoveVolume = 0x7f05070e;
		
		public static final int TBS_RA_CS_LbYCENP_OverVolRatio = 0x7f05070f;
		
		public static final int TBS_RA_CS_LbYCenterShift = 0x7f050710;
		
		public static final int TBS_RA_CS_LbYColor = 0x7f050711;
		
		public static final int TBS_RA_CS_LbYDeform = 0x7f050712;
		
		public static final int TBS_RA_CS_LbYDtMvDensity = 0x7f050713;
		
		public static final int TBS_RA_CS_LbYFlow = 0x7f050714;
		
		public static final int TBS_RA_CS_LbYPD_ActiveBias = 0x7f050715;
		
		public static final int TBS_RA_CS_LbYPD_ActiveOffset = 0x7f050716;
		
		public static final int TBS_RA_CS_LbYPD_ModRatio = 0x7f050717;
		
		public static final int TBS_RA_CS_LbYSandFlow = 0x7f050718;
		
		public static final int TBS_RA_CS_LbYSize = 0x7f050719;
		
		public static final int TBS_RA_CS_LbYStopFlow = 0x7f05071a;
		
		public static final int TBS_RA_CS_Range_Power = 0x7f05071b;
		
		public static final int TBS_RA_CS_Range_Ratio = 0x7f05071c;
		
		public static final int TBS_RA_CS_SpBtn_AddNext = 0x7f05071d;
		
		public static final int TBS_RA_CS_SpBtn_AddPrev = 0x7f05071e;
		
		public static final int TBS_RA_CS_SpBtn_Delete = 0x7f05071f;
		
		public static final int TBS_RA_CS_SpBtn_SelNext = 0x7f050720;
		
		public static final int TBS_RA_CS_SpBtn_SelPrev = 0x7f050721;
		
		public static final int TBS_RA_CS_Spline_Pos = 0x7f050722;
		
		public static final int TBS_RA_CS_Spline_Value = 0x7f050723;
		
		public static final int TBS_RA_Caption_Both = 0x7f050724;
		
		public static final int TBS_RA_Caption_Head = 0x7f050725;
		
		public static final int TBS_RA_Caption_MinLimit = 0x7f050726;
		
		public static final int TBS_RA_Caption_Tail = 0x7f050727;
		
		public static final int TBS_RA_Caption_TwoPass = 0x7f050728;
		
		public static final int TBS_RA_CurveTo = 0x7f050729;
		
		public static final int TBS_RA_CurveToDesc = 0x7f05072a;
		
		public static final int TBS_RA_HeadKnot = 0x7f05072b;
		
		public static final int TBS_RA_HeadKnotDesc = 0x7f05072c;
		
		public static final int TBS_RA_HeadMoveLenTo = 0x7f05072d;
		
		public static final int TBS_RA_HeadMoveLenToDesc = 0x7f05072e;
		
		public static final int TBS_RA_HeadTimeTo = 0x7f05072f;
		
		public static final int TBS_RA_HeadTimeToDesc = 0x7f050730;
		
		public static final int TBS_RA_MinLimitAbs = 0x7f050731;
		
		public static final int TBS_RA_MinLimitBoth = 0x7f050732;
		
		public static final int TBS_RA_MinLimitNone = 0x7f050733;
		
		public static final int TBS_RA_MinLimitRatio = 0x7f050734;
		
		public static final int TBS_RA_MinLimitType = 0x7f050735;
		
		public static final int TBS_RA_MinLimitValueAbs = 0x7f050736;
		
		public static final int TBS_RA_MinLimitValueRatio = 0x7f050737;
		
		public static final int TBS_RA_ParamNameCEMP_PenMinVolume = 0x7f050738;
		
		public static final int TBS_RA_ParamNameCEMP_PenMoveVolume = 0x7f050739;
		
		public static final int TBS_RA_ParamNameCenterShift = 0x7f05073a;
		
		public static final int TBS_RA_ParamNameColor = 0x7f05073b;
		
		public static final int TBS_RA_ParamNameDeform = 0x7f05073c;
		
		public static final int TBS_RA_ParamNameDtMvDensity = 0x7f05073d;
		
		public static final int TBS_RA_ParamNameFlow = 0x7f05073e;
		
		public static final int TBS_RA_ParamNameMixMinVolume = 0x7f05073f;
		
		public static final int TBS_RA_ParamNameMixMoveVolume = 0x7f050740;
		
		public static final int TBS_RA_ParamNameOverVolRatio = 0x7f050741;
		
		public static final int TBS_RA_ParamNamePD_ActiveBias = 0x7f050742;
		
		public static final int TBS_RA_ParamNamePD_ActiveOffset = 0x7f050743;
		
		public static final int TBS_RA_ParamNamePD_ModRatio = 0x7f050744;
		
		public static final int TBS_RA_ParamNameSandFlow = 0x7f050745;
		
		public static final int TBS_RA_ParamNameSize = 0x7f050746;
		
		public static final int TBS_RA_PressTo = 0x7f050747;
		
		public static final int TBS_RA_PressToDesc = 0x7f050748;
		
		public static final int TBS_RA_RatioMoveLenTo = 0x7f050749;
		
		public static final int TBS_RA_RatioMoveLenToDesc = 0x7f05074a;
		
		public static final int TBS_RA_RatioTimeTo = 0x7f05074b;
		
		public static final int TBS_RA_RatioTimeToDesc = 0x7f05074c;
		
		public static final int TBS_RA_SelSetCaption_CurveTo = 0x7f05074d;
		
		public static final int TBS_RA_SelSetCaption_HeadKnot = 0x7f05074e;
		
		public static final int TBS_RA_SelSetCaption_HeadMoveLenTo = 0x7f05074f;
		
		public static final int TBS_RA_SelSetCaption_HeadTimeTo = 0x7f050750;
		
		public static final int TBS_RA_SelSetCaption_PressTo = 0x7f050751;
		
		public static final int TBS_RA_SelSetCaption_RatioMoveLenTo = 0x7f050752;
		
		public static final int TBS_RA_SelSetCaption_RatioTimeTo = 0x7f050753;
		
		public static final int TBS_RA_SelSetCaption_SpeedTo = 0x7f050754;
		
		public static final int TBS_RA_SelSetCaption_TailKnot = 0x7f050755;
		
		public static final int TBS_RA_SelSetCaption_TailMoveLenTo = 0x7f050756;
		
		public static final int TBS_RA_SelSetCaption_TailTimeTo = 0x7f050757;
		
		public static final int TBS_RA_SelSetCaption_TiltTo = 0x7f050758;
		
		public static final int TBS_RA_SetWayFree = 0x7f050759;
		
		public static final int TBS_RA_SetWayFreeDesc = 0x7f05075a;
		
		public static final int TBS_RA_SetWayRange = 0x7f05075b;
		
		public static final int TBS_RA_SetWayRangeDesc = 0x7f05075c;
		
		public static final int TBS_RA_SetWaySpline = 0x7f05075d;
		
		public static final int TBS_RA_SetWaySplineDesc = 0x7f05075e;
		
		public static final int TBS_RA_SpeedTo = 0x7f05075f;
		
		public static final int TBS_RA_SpeedToDesc = 0x7f050760;
		
		public static final int TBS_RA_TailKnot = 0x7f050761;
		
		public static final int TBS_RA_TailKnotDesc = 0x7f050762;
		
		public static final int TBS_RA_TailMoveLenTo = 0x7f050763;
		
		public static final int TBS_RA_TailMoveLenToDesc = 0x7f050764;
		
		public static final int TBS_RA_TailTimeTo = 0x7f050765;
		
		public static final int TBS_RA_TailTimeToDesc = 0x7f050766;
		
		public static final int TBS_RA_TiltTo = 0x7f050767;
		
		public static final int TBS_RA_TiltToDesc = 0x7f050768;
		
		public static final int TBS_RA_TwoPass = 0x7f050769;
		
		public static final int TBS_RA_TwoPassFalse = 0x7f05076a;
		
		public static final int TBS_RA_TwoPassTrue = 0x7f05076b;
		
		public static final int TBS_WA_BtnAdd = 0x7f05076c;
		
		public static final int TBS_WA_BtnEdit = 0x7f05076d;
		
		public static final int TBS_WA_CS_Bias = 0x7f05076e;
		
		public static final int TBS_WA_CS_Dispersal = 0x7f05076f;
		
		public static final int TBS_WA_CS_Freq = 0x7f050770;
		
		public static final int TBS_WA_CS_LbXSpot = 0x7f050771;
		
		public static final int TBS_WA_CS_LbXStroke = 0x7f050772;
		
		public static final int TBS_WA_CS_LbYSpotColLerp = 0x7f050773;
		
		public static final int TBS_WA_CS_LbYSpotColOpacity = 0x7f050774;
		
		public static final int TBS_WA_CS_LbYSpotFixRoll = 0x7f050775;
		
		public static final int TBS_WA_CS_LbYSpotFlow = 0x7f050776;
		
		public static final int TBS_WA_CS_LbYSpotHue = 0x7f050777;
		
		public static final int TBS_WA_CS_LbYSpotLum = 0x7f050778;
		
		public static final int TBS_WA_CS_LbYSpotPosU = 0x7f050779;
		
		public static final int TBS_WA_CS_LbYSpotPosV = 0x7f05077a;
		
		public static final int TBS_WA_CS_LbYSpotRollOffset = 0x7f05077b;
		
		public static final int TBS_WA_CS_LbYSpotSat = 0x7f05077c;
		
		public static final int TBS_WA_CS_LbYSpotSize = 0x7f05077d;
		
		public static final int TBS_WA_CS_LbYStrokeColLerp = 0x7f05077e;
		
		public static final int TBS_WA_CS_LbYStrokeColOpacity = 0x7f05077f;
		
		public static final int TBS_WA_CS_LbYStrokeFlow = 0x7f050780;
		
		public static final int TBS_WA_CS_LbYStrokeHue = 0x7f050781;
		
		public static final int TBS_WA_CS_LbYStrokeLum = 0x7f050782;
		
		public static final int TBS_WA_CS_LbYStrokeSat = 0x7f050783;
		
		public static final int TBS_WA_CS_LbYStrokeSize = 0x7f050784;
		
		public static final int TBS_WA_CS_Offset = 0x7f050785;
		
		public static final int TBS_WA_CS_Persistence = 0x7f050786;
		
		public static final int TBS_WA_CS_RandSeed = 0x7f050787;
		
		public static final int TBS_WA_CS_RandSeedFalse = 0x7f050788;
		
		public static final int TBS_WA_CS_RandSeedTrue = 0x7f050789;
		
		public static final int TBS_WA_CS_Seed = 0x7f05078a;
	}
}
